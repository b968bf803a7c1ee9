/*
 * Shares web links and text through the WeChat SDK. The constructor creates an IWXAPI with the app
 * key from resources. Each share method checks that WeChat is installed and supports a recent
 * enough API, builds a WXMediaMessage, wraps it in a SendMessageToWX.Req and sends it. Link shares
 * carry a JPEG thumbnail made from the given bitmap, which is recycled in the process.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.hd.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 微信接入
 */
public final class WeChatShare {
    private Context context = null;
    private IWXAPI api = null;
    private ShareListener listener = null;
    private static boolean registered = false;

    public WeChatShare(Context context) {
        this.context = context.getApplicationContext();
        api = WXAPIFactory.createWXAPI(this.context, this.context.getString(R.string.weixin_api_key));
        if (!registered) {
            api.registerApp(this.context.getString(R.string.weixin_api_key));
        }
    }

    /**
     * 分享链接消息
     *
     * @param title       链接标题
     * @param description 链接描述
     * @param url         链接
     * @param bitmap      缩略图
     */
    public void shareWebpage(String title, String description, String url, Bitmap bitmap) {
        sendWebpage(title, description, url, bitmap, 0);
    }

    /**
     * 分享链接消息到朋友圈
     *
     * @param title       链接标题
     * @param description 链接描述
     * @param url         链接
     * @param bitmap      缩略图
     */

    public void shareWebpageToTimeline(String title, String description, String url, Bitmap bitmap) {
        sendWebpage(title, description, url, bitmap, 1);
    }


    /**
     * 链接分享
     *
     * @param title       链接标题
     * @param description 链接描述
     * @param url         链接
     * @param bitmap      缩略图
     * @param wxscene     分享场景
     */
    private void sendWebpage(String title, String description, String url, Bitmap bitmap, int wxscene) {
        if (!isWeChatReady()) {
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // bitmap must be non-null and is recycled by compressThumb, so the caller must not draw it
        // afterwards.
        byte[] data = compressThumb(bitmap);
        msg.thumbData = data;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The prefix plus the current millis gives a per-request transaction id; two shares in the
        // same millisecond get the same id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // wxscene is 0 from shareWebpage (a chat) and 1 from shareWebpageToTimeline (the
        // timeline).
        req.scene = wxscene;

        api.sendReq(req);
    }


    /**
     * 分享文本消息
     *
     * @param shareText 文本内容
     */

    public void shareText(String shareText) {
        if (!isWeChatReady()) {
            return;
        }
        WXTextObject textObj = new WXTextObject(shareText);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // An empty or null text falls back to the app name for the description; the text object
        // still carries the original text.
        msg.description = TextUtils.isEmpty(shareText) ? context.getString(R.string.app_name) : shareText;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "text" + System.currentTimeMillis();
        req.message = msg;
        // Text always goes to a chat; there is no timeline variant.
        req.scene = 0;
        api.sendReq(req);

    }


    /**
     * 是否安装等检测
     *
     * @return true可以使用─false不能使用
     */
    private boolean isWeChatReady() {

        // Only the not-installed case shows a toast; a WeChat whose supported API is below the
        // constant returns false without any message.
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(context, "尚未检测到微信，请选择其他方式飞享");
            if (listener != null) {
            }
            return false;
        } else if (api.getWXAppSupportAPI() < 0x21020001) {
            if (listener != null) {
            }
            return false;
        }
        return true;
    }

    /**
     * 压缩图片
     */
    private static byte[] compressThumb(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG at quality 90 with no resizing; the bitmap is recycled right after, and a failed
        // close is only printed, with the bytes still returned.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        bitmap.recycle();
        byte[] result = stream.toByteArray();
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
