/*
 * Reads a JSON asset once into a static object, then answers numeric lookups keyed by file path
 * from it. loadEngineMeta must succeed before getModifiedTime or getFileProperty are called; until
 * then both throw IllegalArgumentException. Paths are turned into java.io.File's normalized form
 * before lookup, so the keys in the asset must use that same form.
 */
package com.telsarix.enginesdk;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.NoSuchElementException;

import org.json.JSONException;
import org.json.JSONObject;

class EngineMetaData {
    public static final String SIZE_KEY = "size";
    public static final String MODIFIED_TIME_KEY = "mtime";

    // Maps each file path to an object holding its "size" and "mtime" values
    static JSONObject metaJson;

    static long getModifiedTime(String filePathName)
            throws IllegalArgumentException, NoSuchElementException {

        if(metaJson == null || ContextHelper.isEmpty(filePathName))
            throw new IllegalArgumentException("Meta data or file path is invalid.");

        // java.io.File drops repeated and trailing separators, so "a//b/" is looked up as "a/b".
        String fileName = new File(filePathName).getPath();
        try {
            // A missing path key or a missing or non-numeric "mtime" both raise JSONException,
            // reported here as NoSuchElementException.
            return ((JSONObject)metaJson.get(fileName)).getLong(MODIFIED_TIME_KEY);
        } catch (JSONException jsonExc) {
            throw new NoSuchElementException("Meta data file has not data of ["+fileName+"]");
        }
    }

    static long getFileProperty(String filePathName, String property)
            throws IllegalArgumentException, NoSuchElementException {

        if(metaJson == null || ContextHelper.isEmpty(filePathName))
            throw new IllegalArgumentException("Meta data or file path is invalid.");

        String fileName = new File(filePathName).getPath();
        try {
            // Same lookup as getModifiedTime, but with any field name, such as SIZE_KEY.
            return ((JSONObject)metaJson.get(fileName)).getLong(property);
        } catch (JSONException jsonExc) {
            throw new NoSuchElementException("Meta data file has not data of ["+fileName+"]");
        }
    }

    static int loadEngineMeta(Context context) throws IOException, JSONException {

        // Once a load has succeeded, later calls return 0 without reading the asset again.
        if(metaJson != null)
            return 0;

        if(context == null)
            throw new IllegalArgumentException("Invalid Context.");

        InputStream oatmetaInputStream = null;
        BufferedReader reader = null;

        try
        {
            oatmetaInputStream = context.getAssets()
                    .open("telsarix/engine/engine_meta.json");

            if(oatmetaInputStream.available() <= 0)
                throw new IOException("Engine Meta Data Size is invalid.");

            StringBuilder builder = new StringBuilder();

            reader = new BufferedReader(new InputStreamReader(oatmetaInputStream));

            char[] chunk = new char[1024];
            int charsRead;
            while((charsRead = reader.read(chunk)) != -1)
            {
                // Only the first charsRead chars of the buffer are new, so a short read appends
                // just that slice. For example, 1500 chars arrive as a full 1024 block and then a
                // 476-char slice.
                if( charsRead == 1024 )
                    builder.append(chunk);
                else
                    builder.append(chunk, 0, charsRead);
            }
            String oatjsonString = builder.toString();

            if(ContextHelper.isEmpty(oatjsonString))
                throw new IOException("Engine Meta Data is empty.");

            // Malformed JSON throws here, so metaJson stays null and a later call tries the load
            // again.
            metaJson = new JSONObject(oatjsonString);
        }
        finally
        {
            // Both streams are closed on success and on failure; the reader may still be null if
            // open() threw.
            ContextHelper.closeQuietly(oatmetaInputStream);
            ContextHelper.closeQuietly(reader);
        }
        return 0;
    }
}
