package com.selravo.wjz.model.api.response;

import com.selravo.wjz.model.api.GfNoticeClass;
import java.util.List;

/**
 * The start-up answer: splash pictures, the pop-up notice and the marquee line.
 */
public class RespBootPic extends RespBase {
    private List<BootPic> boot_pic;
    private GfNoticeClass ad_pop_once_one_start;
    private AdMarquee ad_marquee;

    public List<BootPic> getBoot_pic() {
        return boot_pic;
    }

    public GfNoticeClass getAd_pop_once_one_start() {
        return ad_pop_once_one_start;
    }

    public AdMarquee getAd_marquee() {
        return ad_marquee;
    }

    /**
     * A splash picture: the period it may show in (startdate to enddate, in seconds), how many
     * seconds it stays and where a tap leads.
     */
    public static class BootPic {
        private long id;
        private String android;
        private long startdate;
        private long enddate;
        private int seconds;
        private String adLinkUrl;

        public long getId() {
            return id;
        }

        public String getAndroid() {
            return android;
        }

        public long getStartdate() {
            return startdate;
        }

        public long getEnddate() {
            return enddate;
        }

        public int getSeconds() {
            return seconds;
        }

        public String getAdLinkUrl() {
            return adLinkUrl;
        }
    }

    /**
     * A scrolling notice line.
     */
    public static class AdMarquee {
        private long id;
        private String content;

        public long getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
