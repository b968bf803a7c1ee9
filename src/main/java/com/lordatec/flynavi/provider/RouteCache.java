/*
 * Caches navigation routes as files in the app cache directory. saveRoute turns a route into JSON,
 * and writeToCache writes its bytes to a file named from the key. loadRoute maps the same key to
 * the same file name, reads the file back and parses it. Both directions go through cacheKey, so a
 * route is found only with the exact key it was saved under. Failures are logged and reported as
 * false or null rather than thrown.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.common.util.StringUtil;
import com.lordatec.flynavi.model.NaviRoute;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

/**
 * 路径缓存：将路径信息转成JSON后以字节的方式写入本地文件，保存的文件在系统的cache目录下，之后可以再读取出来。
 */
public final class RouteCache {

    private Context context;
    //已写入的缓存文件名。
    private Set<String> cacheKeys = null;


    public RouteCache(Context context){
        this.context = context.getApplicationContext();
        this.cacheKeys = new HashSet<String>();
    }

    /**
     * 对加了前缀的字符串做md5，得到缓存文件名。
     */
    private static String cacheKey(String key) {
        // The key is prefixed with "route_cache", hashed with MD5 and printed as a signed
        // BigInteger in base 16, so equal keys always give the same file name.
        String md5 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(("route_cache" + key).getBytes());
            md5 = new BigInteger(digest.digest()).toString(16);
        } catch (Exception e) {
        }
        return md5;
    }

    private boolean writeToCache(String key, String response) {
        // An empty key or empty JSON writes nothing and reports failure.
        if(StringUtil.isEmpty(key) || StringUtil.isEmpty(response)) return false;
        final String cacheKey = cacheKey(key);
        FileOutputStream fos = null;
        final byte[] data = response.getBytes();
        try {
            File cacheFile = new File(context.getCacheDir(), cacheKey);
            // Any existing file for this key is removed and recreated, so a save replaces the
            // earlier route instead of appending to it.
            if(cacheFile.exists()){
                cacheFile.delete();
            }
            cacheFile.createNewFile();
            cacheFile.deleteOnExit();
            fos = new FileOutputStream(cacheFile);
            fos.write(data);
            fos.flush();
            // A name is recorded only after its bytes have been written and flushed.
            cacheKeys.add(cacheKey);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception while creating or writing the file.
        return false;
    }

    /**
     * 读取一条被缓存的路径。
     */
    public final NaviRoute loadRoute(String key) {
        // A null key returns null at once, and a missing file also leaves the result null.
        if(key == null){
            return null;
        }
        String cacheKey = cacheKey(key);
        NaviRoute cache = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream baos = null;
        try {
            File cacheFile = new File(context.getCacheDir(), cacheKey);
            if(cacheFile.exists() && cacheFile.isFile()){
                bis = new BufferedInputStream(new FileInputStream(cacheFile));
                baos = new ByteArrayOutputStream();
                // Reads in 512-byte chunks until end of stream, so a route of any size is
                // collected whole before parsing.
                byte[] buf = new byte[512];
                int len;
                while((len = bis.read(buf)) != -1){
                    baos.write(buf, 0, len);
                }
                // Decodes with the platform default charset, matching the getBytes call used when
                // writing.
                cache =  NaviRoute.fromJson(new String(baos.toByteArray()));
            }
        } catch (Exception e) {
            // Read or JSON parse failures are logged and leave the result null.
            e.printStackTrace();
        } finally {
            if(baos != null){
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(bis != null){
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cache;
    }

    /**
     * 保存路径信息。
     */
    public final boolean saveRoute(String key, NaviRoute route){
        boolean ok = false;
        try {
            // A route that cannot be converted to JSON is logged and reported as false, and
            // nothing is written.
            String response = NaviRoute.toJson(route);
            ok = writeToCache(key, response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ok;
    }

}
