/* Stand-in for the ad SDK's base interface of its activities (the SDK is not in this project). */
package com.qq.e.base;

public interface IBase {
}
