/*
 * Stores a value as JSON in a per-key file under the app cache directory and returns it later as a
 * string. cacheJson converts with Gson, using a custom adapter for the estate type enum and
 * yyyy/MM/dd dates, then writes that string through Java object serialization. getFromCache
 * therefore has to read it back with an ObjectInputStream, not as plain text. cacheExisted and
 * cleanCache share the same key-to-file mapping from getCacheFile.
 */
package com.ralvario.axljzgdistribution.util.cache.file;

import android.content.Context;
import android.util.Log;

import com.ralvario.axljzgdistribution.bean.NewEstate;
import com.ralvario.axljzgdistribution.util.gson.EstateTypeEnumSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class FileCache{
    private static final String TAG = "File_Cache";
    public static <T> void cacheJson(Context context, T jsonObject, String key) throws IOException{
        File cacheFile = getCacheFile(context, key);
        // Creating the file is only needed when it is missing; FileOutputStream below truncates an
        // existing file, so old content is replaced.
        if(!cacheFile.exists()){
            if(!cacheFile.createNewFile()){
                throw new IOException("Unable to create file");
            }
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(NewEstate.EstateType.class,new EstateTypeEnumSerializer());
        gsonBuilder.setDateFormat("yyyy/MM/dd");
        Gson gson = gsonBuilder.create();
        String json = NBSGsonInstrumentation.toJson(gson, jsonObject);
        FileOutputStream fileout = new FileOutputStream(cacheFile);
        ObjectOutput out = new ObjectOutputStream(fileout);
        // The JSON is written as a serialized String object, so the file holds a stream header
        // plus the string rather than raw JSON text.
        out.writeObject(json);
        out.close();
    }

    /**
     * Throws FileNotFoundException when nothing is cached for the key, so callers can check
     * cacheExisted first.
     */
    public static String getFromCache(Context context, String key) throws Exception {
        FileInputStream fis = new FileInputStream (getCacheFile(context, key));
        try {
            // a corrupt header throws here, and the file is still closed
            ObjectInputStream in = new ObjectInputStream(fis);
            String jsonStr = (String) in.readObject();
            return jsonStr;
        } finally {
            fis.close();
        }
    }

    public static boolean cacheExisted(Context context, String key){
        File file = getCacheFile(context, key);
        Log.d(TAG, file.getAbsolutePath());
        // A directory with the cache file's name counts as no cache.
        if(!file.exists()||file.isDirectory()){
            return false;
        }
        else{
            return true;
        }
    }

    private static File getCacheFile(Context context, String key){
        // Example: key "estates" maps to estates_cache.srl inside the app cache directory.
        return new File(context.getCacheDir(), key+"_cache.srl");
    }

    public static void cleanCache(Context context, String key){
        if(cacheExisted(context, key)){
            File file = getCacheFile(context,key);
            file.delete();
        }
    }
}
