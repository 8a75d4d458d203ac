/*
 * Holds the two shared constants that ad code reads for download confirmation: the custom-dialog
 * switch and one listener instance.
 */
package cn.gd23.laoban.utils;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * 广告下载确认：不用自定义对话框
 */
public class DownloadConfirmHelper {
    public static final boolean USE_CUSTOM_DIALOG = false;

    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
    };
}
