/*
 * Converts points from camera image coordinates into on-screen preview coordinates. It scales by
 * the ratio of preview size to image size, rotates for portrait, and mirrors the result for the
 * front camera.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.PointF;

public class PointMapper {

    /**
     * 将原始坐标点转换为UI坐标点
     * @param imagePoint 原始坐标点
     * @param isFrontCamera 当前是否为前置摄像头，影响左右镜像问题
     * @param previewOrientation 当前屏幕的方向
     * @param previewSize 当前的预览尺寸
     * @param imageSize 原始的预览尺寸
     * @return UI坐标点
     */
    public PointF mapPoint(ImagePoint imagePoint, boolean isFrontCamera, PreviewOrientation previewOrientation,
                           Point previewSize, Point imageSize) {
        PointF previewPoint = null;
        float previewWidth = imageSize.x;
        float previewHeight = imageSize.y;

        // Example, portrait: image 640x480 and preview 1080x1440 give xScale = 1080/480 = 2.25 and
        // yScale = 1440/640 = 2.25. The point (100,200) maps to ((480-200)*2.25, 100*2.25) =
        // (630,225), and the front camera changes y to 1440-225 = 1215.
        if (previewOrientation == PreviewOrientation.PORTRAIT) {  // 竖屏绘制
            float xScale = previewSize.x / (previewHeight);
            float yScale = previewSize.y / (previewWidth);

            // portrait needs a 90 degree rotation
            previewPoint = new PointF((previewHeight - imagePoint.getY()) * xScale, imagePoint.getX() * yScale);

            if (isFrontCamera) {
                // 前置摄像头需要作左右镜像
                previewPoint.y = previewSize.y - previewPoint.y;
            }

        } else if (previewOrientation == PreviewOrientation.LANDSCAPE) {  // 横屏绘制
            // Example, landscape: preview 1920x1080 and image 640x480. The point (100,200) maps to
            // (1920-100*3, 1080-200*2.25) = (1620,630), and the front camera changes x to
            // 1920-1620 = 300.
            int canvasWidth = previewSize.x;
            float yScale = previewSize.y / previewHeight;
            previewPoint = new PointF(canvasWidth - imagePoint.getX() * (canvasWidth / previewWidth),
                    previewSize.y - imagePoint.getY() * yScale);

            if (isFrontCamera) {
                // 前置摄像头需要作左右镜像
                previewPoint.x = previewSize.x - previewPoint.x;
            }
        }

        // Null if the orientation is neither PORTRAIT nor LANDSCAPE.
        return previewPoint;
    }

    /**
     * 根据一个原始的Point数组，转换成UI显示所需要的点的集合
     * @param coords 原始的点阵数组
     * @param previewSize 当前的预览尺寸
     * @param imageSize 原始预览尺寸
     * @return UI点阵数组
     */
    public PointF[] mapPoints(ImagePoint[] coords, boolean isFrontCamera, PreviewOrientation previewOrientation,
                              Point previewSize, Point imageSize) {
        // The output has the same length and order as the input. An empty input gives an empty
        // array, and other orientations leave null entries.
        int size = coords.length;

        PointF[] previewArr = new PointF[size];
        int index = 0;
        // 遍历整理所有点
        for (ImagePoint imagePoint : coords) {
            previewArr[index++] = mapPoint(imagePoint, isFrontCamera, previewOrientation, previewSize, imageSize);
        }

        return previewArr;
    }
}
