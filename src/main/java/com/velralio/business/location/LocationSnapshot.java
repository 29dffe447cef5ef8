/*
 * Pairs a Baidu location result with the time it was wrapped, for a freshness check and a readable
 * dump. isFresh compares that time with the current clock. toString writes the type code, a
 * description chosen from it, the coordinates and the address parts.
 */
package com.velralio.business.location;

import com.baidu.location.BDLocation;

public final class LocationSnapshot {

    /** 定位时间(毫秒) */
    private long timeMillis;

    /** 定位快照 */
    private BDLocation location;

    /**
     * 构造定位快照
     * 
     * @param location 定位快照
     */
    public LocationSnapshot(BDLocation location) {

        this.location = location;
        // The time is taken when the snapshot is built, not from the location itself, so freshness
        // counts from when the result was received.
        this.timeMillis = System.currentTimeMillis();

    }

    /**
     * 判断定位快照是否新鲜 (10分钟)
     * 
     * @return 若在十分钟返回true, 否则返回false.
     */
    public final boolean isFresh() {

        // 60 * 1000 * 10 is 600000 ms, and the bound is inclusive; for example, 599999 ms later
        // returns true and 600001 ms later returns false.
        return (System.currentTimeMillis() - this.timeMillis) <= (60 * 1000 * 10);

    }

    @Override
    public final String toString() {

        StringBuilder builder = new StringBuilder();

        builder.append(this.location.getLocType());

        builder.append(" ");

        int locType = this.location.getLocType();

        String result = "未知";

        // Codes are checked in order, and any code that matches no branch keeps the default text;
        // for example, 165 gives the server failure text, while 300 stays at the default.
        if (locType == BDLocation.TypeGpsLocation) {

            result = "GPS定位结果";

        } else if (locType == BDLocation.TypeNetWorkLocation) {

            result = "网络定位结果";

        } else if (locType == 62) {

            result = "扫描整合定位依据失败。此时定位结果无效";

        } else if (locType == 63) {

            result = "网络异常，没有成功向服务器发起请求。此时定位结果无效";

        } else if (locType == BDLocation.TypeCacheLocation) {

            result = "定位缓存的结果";

        } else if (locType == BDLocation.TypeOffLineLocation) {

            result = " 离线定位结果。通过requestOfflineLocaiton调用时对应的返回结果";

        } else if (locType == 67) {

            result = "离线定位失败。通过requestOfflineLocaiton调用时对应的返回结果";

        } else if (locType == 68) {

            result = "网络连接失败时，查找本地离线定位时对应的返回结果";

        } else if (locType >= 162 && locType <= 167) {

            result = "服务端定位失败";

        } else if (locType >= 501 && locType <= 700) {

            result = "key验证失败";

        }

        builder.append(result);

        builder.append("\n");

        builder.append("latitude:");

        builder.append(this.location.getLatitude());

        builder.append(" ");

        builder.append("longitude:");

        builder.append(this.location.getLongitude());

        builder.append("\n");

        // If an address getter returns null, StringBuilder writes the text null.
        builder.append(this.location.getAddrStr());

        builder.append("\n");

        builder.append("procince:");

        builder.append(this.location.getProvince());

        builder.append(" ");

        builder.append("city:");

        builder.append(this.location.getCity());

        builder.append(" ");

        builder.append("district:");

        builder.append(this.location.getDistrict());

        return builder.toString();

    }

}
