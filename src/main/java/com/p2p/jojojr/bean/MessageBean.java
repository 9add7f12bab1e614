/*
 * Holds one message entry as six Strings: id, status, sender, title, send time and content. It has
 * the same fields as PersonalEMSBean, and both extend the v13 Bean, but the two are separate
 * types.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.v13.Bean;

public class MessageBean extends Bean {

    private String im_id;
    /**
     * Status kept as text; no set of allowed values is enforced here.
     */
    private String im_status;
    private String im_message_sender;
    private String im_message_title;
    /**
     * Send time as an unparsed string.
     */
    private String im_message_send_time;
    /**
     * Message body; any length and content are accepted.
     */
    private String content;

    public String getIm_id() {
        return im_id;
    }

    public void setIm_id(String im_id) {
        this.im_id = im_id;
    }

    public String getIm_status() {
        return im_status;
    }

    public void setIm_status(String im_status) {
        this.im_status = im_status;
    }

    public String getIm_message_sender() {
        return im_message_sender;
    }

    public void setIm_message_sender(String im_message_sender) {
        this.im_message_sender = im_message_sender;
    }

    public String getIm_message_title() {
        return im_message_title;
    }

    public void setIm_message_title(String im_message_title) {
        this.im_message_title = im_message_title;
    }

    public String getIm_message_send_time() {
        return im_message_send_time;
    }

    public void setIm_message_send_time(String im_message_send_time) {
        this.im_message_send_time = im_message_send_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
