/*
 * Process-wide singleton that keeps a Weibo OAuth token in WeiboTokenStore and posts status
 * updates with it. bindWeibo and share open WeiboAuthFragment, whose WeiboAuthCallback stores the
 * token through saveAccount. saveAccount and logout both announce changes with a local
 * account-changed broadcast. Publishing runs publishStatus, then postToUrl, then parseResponse,
 * and the result is an int code: 0 failure, 1 published, 2 or 3 for specific server error codes.
 * share sends the work to ShareTask on the shared executor, while shareAppPicture copies a bundled
 * asset to the cache and publishes it on the calling thread.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lordatec.flynavi.common.storage.WeiboTokenStore;
import com.lordatec.flynavi.common.util.BaseAsyncTask;
import com.lordatec.flynavi.common.util.StreamUtils;
import com.lordatec.flynavi.common.util.http.HttpClientHolder;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.hd.fragment.WeiboAuthFragment;
import com.lordatec.flynavi.model.WeiboOAuth;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 微博管理器
 */
public final class WeiboManager {

    /**
     * 实例
     */
    private static WeiboManager instance;

    /**
     * 上下文
     */
    Context context;

    /**
     * 微博账户存储
     */
    private WeiboTokenStore accountStore;

    /**
     * 广播管理器
     */
    private LocalBroadcastManager broadcastManager;

    /**
     * The token store and broadcast manager receive ctx as given, while the context field holds
     * the application context.
     */
    private WeiboManager(Context ctx) {
        // 1.设置上下文
        this.context = ctx.getApplicationContext();

        // 2.储存层
        this.accountStore = new WeiboTokenStore(ctx);

        // 3.广播管理器
        this.broadcastManager = LocalBroadcastManager.getInstance(ctx);
    }

    /**
     * 发布微博
     * 
     * @param text 文字
     * @param imagePath 图片路径
     * @return 发布结果
     */
    int publishStatus(String text, String imagePath) {
        int result = 0;

        try {
            HttpEntity body = null;
            String url = null;
            // With an image, the text and the file go as a multipart upload; without one, the text
            // alone is sent as a form-encoded status. Each branch uses its own endpoint.
            if (!TextUtils.isEmpty(imagePath)) {
                // 1.构建文件Body
                FileBody file = new FileBody(new File(imagePath));

                // 2.构建完整Body
                MultipartEntity multipart = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                // The multipart text part is URL-encoded here, whereas the form entity in the
                // other branch encodes its values itself.
                StringBody sbody = new StringBody(URLEncoder.encode(text, "utf-8"));

                // 3.添加Body
                multipart.addPart("status", sbody);
                multipart.addPart("pic", file);
                body = multipart;
                url = "https://upload.api.weibo.com/2/statuses/upload.json";
            } else {
                // 1.构建参数
                List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
                valuePairs.add(new BasicNameValuePair("status", text));
                body = new UrlEncodedFormEntity(valuePairs, "utf-8");
                url = "https://api.weibo.com/2/statuses/update.json";
            }

            // 4.发起微博请求
            result = postToUrl(url, body);
        } catch (Exception ex) {
            // Any exception while building the body leaves result at 0, the same code as a failed
            // post.
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 发起微博请求
     * 
     * @param apiUrl 地址
     * @param content 参数
     * @return 请求结果
     */
    private int postToUrl(String apiUrl, HttpEntity content) {
        // Returns the parseResponse code, or 0 for any exception. This includes a missing token,
        // since calling getAccessToken on a null token throws inside the try.
        HttpPost post = null;
        try {
            // 1.获取客户端
            HttpClient client = HttpClientHolder.getClient();
            // 2.创建请求
            post = new HttpPost(apiUrl);
            // 3.添加请求头
            post.addHeader("Authorization", "OAuth2 " + accountStore.loadToken().getAccessToken());
            // 4.添加内容
            post.setEntity(content);
            // 5.请求
            HttpResponse resp = client.execute(post);
            // 6.处理结果
            return parseResponse(resp);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (post != null) {
                // Aborting in finally releases the connection whether the response was read or the
                // request failed.
                post.abort();
            }
        }
        return 0;
    }

    /**
     * 解析结果
     * 
     * @param resp Http响应
     * @return 结果
     */
    private static int parseResponse(HttpResponse resp) {
        // Success needs both HTTP 200 and no "error" key; otherwise only error_code can choose 2
        // or 3. Examples: status 400 with error_code 20019 gives 3; status 200 with an error body
        // lacking error_code gives 0; a body that is not JSON throws and gives 0.
        int result = 0;
        BufferedReader reader = null;
        try {
            // 1.状态码
            StatusLine status = resp.getStatusLine();
            int code = status.getStatusCode();
            InputStream in = null;
            HttpEntity entity = resp.getEntity();
            in = entity.getContent();

            // Uses the platform default charset and joins lines without separators, which leaves a
            // single JSON document intact.
            reader = new BufferedReader(new InputStreamReader(in));
            StringBuffer content = new StringBuffer();
            // 2.读取内容
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }

            // 3.构建JSON数据
            JSONObject json = new JSONObject(content.toString());

            if (!json.has("error") && code == HttpStatus.SC_OK) {
                // 4.发布成功
                result = 1;
            } else if (json.has("error_code")) {
                // 5.按错误码区分结果
                int errorCode = json.getInt("error_code");
                // Codes 21315, 21316, 21317 and 21319 share result 2, 20019 gives 3, and any other
                // code stays 0.
                switch (errorCode) {
                    case 21315:
                    case 21316:
                    case 21317:
                    case 21319:
                        result = 2;
                        break;
                    case 20019:
                        result = 3;
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closing the reader also closes the entity's content stream beneath it.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 获取单例
     * 
     * @param ctx 上下文
     * @return 微博管理器
     */
    public static synchronized WeiboManager getInstance(Context ctx) {
        // Synchronized creation, so only one instance exists; the first caller's context is kept.
        if (instance == null) {
            instance = new WeiboManager(ctx);
        }
        return instance;
    }

    /**
     * 获取账户
     * 
     * @return 账户信息
     */
    public final WeiboOAuth getAccount() {
        // share uses a null token from the store to decide that no account is bound.
        return accountStore.loadToken();
    }

    /**
     * 绑定微博
     * 
     * @param activity 上下文
     */
    public final void bindWeibo(FragmentActivity activity) {
        WeiboAuthFragment waf = new WeiboAuthFragment();
        // The callback stores the token once authorization succeeds; this method itself returns
        // immediately.
        waf.showWithListener(activity.getSupportFragmentManager(), new WeiboAuthCallback(this, activity));
    }

    /**
     * 分享微博
     * 
     * @param activity 上下文
     * @param imagePath 分享内容
     * @param callback 回调
     */
    public final void share(FragmentActivity activity, String imagePath, ShareCallback callback) {
        // 1.检查是否绑定微博
        if (accountStore.loadToken() == null) {
            // 未绑定弹出绑定
            WeiboAuthFragment waf = new WeiboAuthFragment();
            // Without a stored token only the authorization flow starts; nothing is shared and the
            // callback is not passed on, so the caller must share again after binding.
            waf.showWithListener(activity.getSupportFragmentManager(), new WeiboAuthCallback(this, activity));
        } else {
            // 2.已绑定则直接分享
            new ShareTask(this, callback).executeOnExecutor(BaseAsyncTask.EXECUTOR, new String[]{imagePath, null});
        }
    }

    /**
     * 保存账户
     * 
     * @param auth 认证信息
     */
    public final void saveAccount(WeiboOAuth auth) {
        // 1.保存Token
        accountStore.saveToken(auth);
        // 2.发送账户已改变广播
        Intent intent = new Intent("com.lordatec.flynavi.hd.accountChanged");
        // Sent through LocalBroadcastManager, so only receivers registered inside this app process
        // see it.
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * 注销
     */
    public final void logout() {
        // 1.清除账户信息
        accountStore.clearToken();
        // 2.发送账户已改变广播
        Intent intent = new Intent("com.lordatec.flynavi.hd.accountChanged");
        // Uses the same action as saveAccount, so one receiver handles both binding and logout.
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * 分享应用图片
     */
    public final void shareAppPicture() {
        // 获取资产中的图片
        InputStream assetsIn = null;
        FileOutputStream fileOut = null;

        // 1.分享文字
        String shareText = context.getString(R.string.weibo_binding_share_msg);

        // 2.分享图片在资产中的名字
        String shareImageName = context.getString(R.string.weibo_binding_share_pic_name);

        // Two resource strings give the share text and the asset file name. The asset is copied to
        // a cache file of that name and published synchronously, so the calling thread waits for
        // the upload.
        try {
            // 3.创建缓存中图片文件
            File cachedFile = new File(context.getCacheDir(), shareImageName);

            // 4.缓存图片路径
            cachedFile.getAbsolutePath();

            // deleteOnExit only removes the copy when the VM exits normally; until then it stays
            // in the cache directory.
            cachedFile.deleteOnExit();

            // 5.拷贝到本地储存中图片
            assetsIn = context.getAssets().open(shareImageName);
            fileOut = new FileOutputStream(cachedFile);
            StreamUtils.copy(assetsIn, fileOut);

            // 6.获取Token
            final WeiboOAuth auth = accountStore.loadToken();
            // With no stored token, auth is null and this call throws into the catch, so nothing
            // is published.
            String accessToken = auth.getAccessToken();

            // 7.微博分享
            publishStatus(shareText, cachedFile.getAbsolutePath());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing one does not skip the
            // other.
            if (assetsIn != null) {
                try {
                    assetsIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
