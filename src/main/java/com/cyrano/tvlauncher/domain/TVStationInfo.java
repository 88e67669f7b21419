/*
 * Gson sets channelpic, a path the station adapter appends to Constant.HEARD_URL.
 */
package com.cyrano.tvlauncher.domain;

/**
 * 类说明: 电视台
 */
public class TVStationInfo {
    private String channelpic;

    public String getChannelpic() {
        return channelpic;
    }
}
