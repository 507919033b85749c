/*
 * Response model carrying a credit-card link string, share parameters, bill tip lists, left-menu
 * definitions, a menu flag and a timestamp. Top-level values are exposed through getters, and only
 * date_timestamp also has a setter. The nested Left_menu_defineModel has getters and setters for
 * each field, plus isHidden, which turns its integer hidden flag into a boolean.
 */
package com.selravo.wjz.model.api.response;

import java.util.HashMap;
import java.util.List;

public class RespConstList extends RespBase {
    private String go_credit_card;
    private Client_share_paramModel client_share_param;
    /**
     * Package-private unlike its neighbours, but read through getBill_tips like them.
     */
    List<String> bill_tips;
    /**
     * Maps a Long key to its own list of tip strings. It is null when the response omits it.
     */
    private HashMap<Long,List<String>> temple_bill_tips;

    /**
     * Exposed through getLeft_menu_define_list, whose name differs from the field's.
     */
    private List<Left_menu_defineModel> left_menu_define;

    /**
     * A boxed Integer, so it stays null when absent. Unboxing it into an int without a check
     * throws.
     */
    private Integer show_menu_paipaidai;

    private long date_timestamp;

    public Integer getShow_menu_paipaidai() {
        return show_menu_paipaidai;
    }

    public Client_share_paramModel getClient_share_param() {
        return client_share_param;
    }

    public List<Left_menu_defineModel> getLeft_menu_define_list() {
        return left_menu_define;
    }

    public long getDate_timestamp() {
        return date_timestamp;
    }

    public void setDate_timestamp(long date_timestamp) {
        this.date_timestamp = date_timestamp;
    }


    public List<String> getBill_tips() {
        return bill_tips;
    }


    public String getGo_credit_card() {
        return go_credit_card;
    }



    public HashMap<Long, List<String>> getTemple_bill_tips() {
        return temple_bill_tips;
    }

    /**
     * Static nested class, so instances can be created without an enclosing response.
     */
    public static class Left_menu_defineModel {
        private String menu_name;
        private String link;
        private int hidden;
        private String tips;
        private int tips_type;
        private int sort_order;
        private int data_version;
        private String client_name;
        private String icon_url;
        private int area;
        private int bubble_status;
        private String bubble_pic;
        /**
         * Has no matching response field in the shown code, and is set and read only through
         * setPressedTip and isPressedTip.
         */
        private boolean isPressedTip;

        public void setBubble_pic(String bubble_pic) {
            this.bubble_pic = bubble_pic;
        }

        public String getBubble_pic() {
            return bubble_pic;
        }


        public boolean isPressedTip() {
            return isPressedTip;
        }

        public void setPressedTip(boolean pressedTip) {
            isPressedTip = pressedTip;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getClient_name() {
            return client_name;
        }

        public void setClient_name(String client_name) {
            this.client_name = client_name;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setMenu_name(String menu_name) {
            this.menu_name = menu_name;
        }

        public String getMenu_name() {
            return menu_name;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getTips() {
            return tips;
        }

        public int getHidden() {
            return hidden;
        }

        public void setHidden(int hidden) {
            this.hidden = hidden;
        }

        public int getTips_type() {
            return tips_type;
        }

        public void setTips_type(int tips_type) {
            this.tips_type = tips_type;
        }

        public int getSort_order() {
            return sort_order;
        }

        public void setSort_order(int sort_order) {
            this.sort_order = sort_order;
        }

        public int getData_version() {
            return data_version;
        }

        public void setData_version(int data_version) {
            this.data_version = data_version;
        }

        public int getArea() {
            return area;
        }

        public void setArea(int area) {
            this.area = area;
        }

        public int getBubble_status() {
            return bubble_status;
        }

        public void setBubble_status(int bubble_status) {
            this.bubble_status = bubble_status;
        }

        /**
         * Only the value 1 counts as hidden. For example 0, 2 and -1 all return false.
         */
        public boolean isHidden() {

            return hidden==1;
        }
    }

    /**
     * An inner class, so each instance is tied to an enclosing RespConstList.
     */
    public class Client_share_paramModel {
        private String title;
        private String content;
        private String link;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }


        public void setLink(String link) {
            this.link = link;
        }

        public String getLink() {
            return link;
        }
    }
}
