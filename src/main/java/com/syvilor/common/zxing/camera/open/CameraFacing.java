/*
 * Names the two camera directions, back and front, as an enum.
 */
package com.syvilor.common.zxing.camera.open;

/**
 * 摄像头的前置后置
 *
 */
public enum  CameraFacing {
    BACK, FRONT;
}
