/*
 * Pairs a file name with a bucket name from the constructor; getFileName returns the file name.
 */
package com.calratro.iot.admin.activity.comm.vo;

public class OSSvo {

    private String fileName;
    private String bucket;

    public OSSvo(String fileName, String bucket) {
        this.fileName = fileName;
        this.bucket = bucket;
    }

    public String getFileName() {
        return fileName;
    }
}
