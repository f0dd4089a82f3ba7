/*
 * Approximates the straight-line distance between two longitude/latitude points given in degrees.
 * The radius runs from 6378137 at lat1=0 down to 6356725 at lat1=90.
 */
package app.cache.page;

public final class GeoDistance {


    // 计算两个坐标点之间的近似直线距离
    public static double distance(double lon1, double lat1, double lon2, double lat2)
    {
        // 按纬度插值得到的地球半径
        double radius = (90D - lat1) * 21412D / 90D + 6356725D;
        // 角度转弧度
        double dx = (lon2 * 0.01745329238474369D - lon1 * 0.01745329238474369D) * (Math.cos(3.1415927410125732D * lat1 / 180D) * radius);
        // The north-south leg is the latitude difference in radians times the radius. The
        // east-west leg above is also scaled by cos(lat1), and the result is in the radius's unit.
        double dy = (lat2 * 0.01745329238474369D - lat1 * 0.01745329238474369D) * radius;
        return Math.pow(dx * dx + dy * dy, 0.5D);
    }
}
