/* Stand-in for the ad SDK's bidding interface (the SDK is not in this project); an ad that takes part in bidding. */
package com.qq.e.comm.pi;

public interface IBidding {
}
