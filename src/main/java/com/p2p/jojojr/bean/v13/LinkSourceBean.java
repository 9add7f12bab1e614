/*
 * Holds one page of link entries: three int counters plus a list of LinkItem rows. LinkItem is a
 * static nested holder whose String and long fields each have plain accessors. Only the list
 * appears in the outer toString, while each LinkItem prints all of its fields. Nothing links the
 * counters to the list, so TotalRow may differ from list.size().
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

import java.util.List;

public class LinkSourceBean extends Bean {

    /**
     * TotalRow : 4
     * PRow : 1
     * PNo : 1
     * List : [{"ID":"aaaaaaaaaaaa4db6bf30ca6b7b6c14","OrderNo":1,"Title":"阿斯顿发大水发生","LinkUrl":"/Host2/UserWap/ActivityAgreement","PicUrl":"/Host/Modules/File/LoadFile?relativePath=GoldActivityBackground/AppBackground_20171231084737_d373e2205fac4db6bf30ca6b7b6c14.jpg","Remark":"阿斯顿发是","LinkTypeId":"1","PlatformId":"4","BeginTime":1515295957},{"ID":"aaaaaaaaaaaa7651321dbe49f80275","OrderNo":2,"Title":"设计费似的","LinkUrl":" ","PicUrl":"/Host/Modules/File/LoadFile?relativePath=GoldActivityBackground/AppBackground_20171231084801_d373e2205fac7651321dbe49f80275.jpg","Remark":"士大夫大","LinkTypeId":"1","PlatformId":"4","BeginTime":1515295933},{"ID":"aaaaaaaaaaaac43ec65234e82e6235","OrderNo":3,"Title":"阿斯顿","LinkUrl":" ","PicUrl":"/Host/Modules/File/LoadFile?relativePath=GoldActivityBackground/AppBackground_20171231084829_d373e2205faac43ec65234e82e6235.jpg","Remark":"阿斯顿","LinkTypeId":"1","PlatformId":"4","BeginTime":1515295940},{"ID":"aaaaaaaaaaaadc2bdf33bca94c548b","OrderNo":4,"Title":"阿斯顿","LinkUrl":"/Host2/UserWap/TraderActiveAwardRank","PicUrl":"/Host/Modules/File/LoadFile?relativePath=GoldActivityBackground/AppBackground_20171231114515_d373e2205faadc2bdf33bca94c548b.jpg","Remark":"防雷表","LinkTypeId":"1","PlatformId":"4","BeginTime":1514689320}]
     */

    private int TotalRow;
    /**
     * PRow and PNo are plain ints set independently of the list and of TotalRow. They are 0 until
     * set.
     */
    private int PRow;
    private int PNo;
    /**
     * Null until setList is called, so callers must check for null before iterating. The getter
     * returns the same reference that was set, so changes through it affect this bean.
     */
    private List<LinkItem> list;

    public int getTotalRow() {
        return TotalRow;
    }

    public void setTotalRow(int TotalRow) {
        this.TotalRow = TotalRow;
    }

    public int getPRow() {
        return PRow;
    }

    public void setPRow(int PRow) {
        this.PRow = PRow;
    }

    public int getPNo() {
        return PNo;
    }

    public void setPNo(int PNo) {
        this.PNo = PNo;
    }

    public List<LinkItem> getList() {
        return list;
    }

    public void setList(List<LinkItem> list) {
        this.list = list;
    }

    /**
     * Prints only the list. TotalRow, PRow and PNo are left out, so a log line shows no counters.
     */
    @Override
    public String toString() {
        return "LinkSourceBean{" +
                "list=" + list +
                '}';
    }

    /**
     * A static nested class, so it can be created without an outer LinkSourceBean instance. Unlike
     * the outer class, it does not extend Bean.
     */
    public static class LinkItem {

        /**
         * ID : aaaaaaaaaaaa4db6bf30ca6b7b6c14
         * OrderNo : 1
         * Title : 阿斯顿发大水发生
         * LinkUrl : /Host2/UserWap/ActivityAgreement
         * PicUrl : /Host/Modules/File/LoadFile?relativePath=GoldActivityBackground/AppBackground_20171231084737_d373e2205fac4db6bf30ca6b7b6c14.jpg
         * Remark : 阿斯顿发是
         * LinkTypeId : 1
         * PlatformId : 4
         * BeginTime : 1515295957
         */

        private String itemId;
        /**
         * A String even though the sample shows a number. Sorted as text, "10" comes before "2",
         * so parse it before ordering.
         */
        private String orderNo;
        private String title;
        private String linkUrl;
        private String picUrl;
        private String remark;
        private String linkTypeId;
        private String platformId;
        /**
         * The only non-String field in the item; it is a long and defaults to 0.
         */
        private long beginTime;

        public String getItemId() {
            return itemId;
        }

        /**
         * Stores the argument named ID into itemId, so the property name seen through the
         * accessors is itemId.
         */
        public void setItemId(String ID) {
            this.itemId = ID;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String OrderNo) {
            this.orderNo = OrderNo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String Title) {
            this.title = Title;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String LinkUrl) {
            this.linkUrl = LinkUrl;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String PicUrl) {
            this.picUrl = PicUrl;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String Remark) {
            this.remark = Remark;
        }

        public String getLinkTypeId() {
            return linkTypeId;
        }

        public void setLinkTypeId(String LinkTypeId) {
            this.linkTypeId = LinkTypeId;
        }

        public String getPlatformId() {
            return platformId;
        }

        public void setPlatformId(String PlatformId) {
            this.platformId = PlatformId;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(long BeginTime) {
            this.beginTime = BeginTime;
        }

        /**
         * Prints itemId under the label ID. The prefix is ListBean, not LinkItem.
         */
        @Override
        public String toString() {
            return "ListBean{" +
                    "ID='" + itemId + '\'' +
                    ", OrderNo='" + orderNo + '\'' +
                    ", Title='" + title + '\'' +
                    ", LinkUrl='" + linkUrl + '\'' +
                    ", PicUrl='" + picUrl + '\'' +
                    ", Remark='" + remark + '\'' +
                    ", LinkTypeId='" + linkTypeId + '\'' +
                    ", PlatformId='" + platformId + '\'' +
                    ", BeginTime=" + beginTime +
                    '}';
        }
    }
}
