/*
 * Read-only result of an image upload, holding a single fileName String.
 */
package entity;

/**
 * 上传图片的结果：fileName 为图片地址
 */
public class UploadImageResultEntity {

    private String fileName;

    public String getFileName() {
        return fileName;
    }
}
