package com.torvalor.module.base.image;

/**
 * <pre>
 *      desc  :相机、相册等请求码
 * </pre>
 */
public interface RequestCodes {

    /**
     * The values are 11, 12 and 13. They must stay distinct from other request codes routed
     * through the same activity results.
     */
    int requestCamera = 0x0B;

    int requestAlbum = 0x0C;

    int requestOther = 0x0D;
}
