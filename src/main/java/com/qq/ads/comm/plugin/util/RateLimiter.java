/*
 * Token bucket that starts full and refills continuously at capacity tokens per minute, capped at
 * capacity.
 */
package com.qq.ads.comm.plugin.util;

import android.os.SystemClock;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public final class RateLimiter {
  public final int capacity;
  /**
   * -1 means never called, so the first tryAcquire only records the time and never throttles or
   * spends a token.
   */
  public long lastTime = -1;
  public double tokens;

  public RateLimiter(int capacity) {
    this.capacity = capacity;
    this.tokens = capacity;
  }

  public int getCapacity() {
    return this.capacity;
  }

  // Refills capacity tokens per minute; returns true when no token is left
  public boolean tryAcquire() {
    long previous = this.lastTime;
    long now = SystemClock.elapsedRealtime();
    if (previous == -1) {
      this.lastTime = now;
    } else {
      this.lastTime = now;
      // Example: capacity 60 and 500 ms since the last call refill 0.5 tokens.
      double refill = ((double) (now - previous)) * (((double) this.capacity) / 60000.0d);
      AdLog.log(Base64DecryptUtils.decrypt(new byte[] {}, 222) + this.tokens
        + Base64DecryptUtils.decrypt(new byte[] {}, 147) + refill, new Object[0]);
      this.tokens += refill;
      if (this.tokens > this.capacity) {
        this.tokens = this.capacity;
      }
      if (this.tokens < 1) {
        return true;
      }
      // Fractional tokens carry over, so 0.5 plus a later 0.5 allows another call.
      this.tokens -= 1;
    }
    return false;
  }
}
