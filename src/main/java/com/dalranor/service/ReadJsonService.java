/*
 * Keeps a whitespace-free copy of the bundled city.json asset in ACache under the key "json". On
 * creation it checks the cache and, only when the entry is absent, reads the asset on a new
 * thread, strips whitespace and stores the result. onCreate returns before that work finishes, so
 * readers of the cache can still see null for a while. Failures are printed and leave the entry
 * unset, so the next creation tries again.
 */
package com.dalranor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dalranor.base.BaseApplication;
import com.dalranor.cache.ACache;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReadJsonService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        String json= ACache.get(BaseApplication.getAppContext()).getAsString("json");
        if(json==null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    InputStream inputStream=null;
                    ByteArrayOutputStream byteArrayOutputStream=null;
                    try {
                       //从assets中获得输入流
                        inputStream=BaseApplication.getAppContext().getAssets().open("city.json");
                        byteArrayOutputStream=new ByteArrayOutputStream();
                        byte[] bytes = new byte[1024];
                        int length;
                        if(inputStream!=null){
                            while((length=inputStream.read(bytes))!=-1){
                                byteArrayOutputStream.write(bytes,0,length);
                            }
                        }
                        // toString decodes the bytes with the platform default charset.
                        String json=byteArrayOutputStream.toString();
                        // Because \s* also matches empty text, the net effect is to delete every
                        // whitespace character, including spaces inside JSON string values; for
                        // example, "a b" becomes "ab".
                        Pattern compile = Pattern.compile("\\s*|\t|\r|\n");
                        Matcher matcher=compile.matcher(json);
                        json=matcher.replaceAll("");//将匹配到的替换为""
                        String json1=json;
                        //保存到缓存中
                        ACache.get(BaseApplication.getAppContext()).put("json",json1);
                        byteArrayOutputStream.close();
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
