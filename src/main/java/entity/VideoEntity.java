/*
 * Mutable video record whose getImage builds a scaled preview bitmap from the local file named by
 * fileId.
 */
package entity;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * 视频：fileId 为服务器视频ID，上传前为本地路径；imageUrl 为首帧图片
 */
public class VideoEntity {

    private String fileId;
    private String name;
    private String size;
    private String imageUrl;

    /**
     * 本地视频文件的缩略图
     */
    public Bitmap getImage(int width, int height) {
        // Decodes a frame from the file at fileId synchronously; a path that is not a readable
        // local video gives null, which is passed back. extractThumbnail then crops and scales the
        // frame to width by height and, with OPTIONS_RECYCLE_INPUT, recycles the full-size frame,
        // so it must not be used afterward.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(fileId, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
