/*
 * Static file helpers: a raw stream-to-file copy, a file-to-file copy, deletions, and reading and
 * writing lists of stored content as a top-level JSON array through either Gson or LoganSquare.
 * The type each JSON element is read or written as comes from the storage model's
 * jsonStorageClass. The JSON readers turn caught exceptions into an empty list, and the JSON
 * writers that return a result report false. Callers therefore cannot tell a missing file from a
 * broken one except through the logs.
 */
package com.jaldevan.balthazar.android.core.utils;

import android.content.Context;
import android.util.Log;

import com.bluelinelabs.logansquare.LoganSquare;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiSponsorForm;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiSponsor;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.gson.ApiSponsorDeserializer;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.gson.ApiSponsorFormDeserializer;
import com.jaldevan.balthazar.android.core.datasources.storage.FileContentStorageModel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Static helpers to read, write and delete files
 */
public class FileUtils {

    private FileUtils(){}


    /**
     * write a stream to a file
     * @return true if the file is correctly written and false if an error occurs
     */
    public static boolean writeInputStreamToFile(InputStream is, File file){
        boolean success = false;
        // Null arguments return at once, before anything is opened or closed.
        if(is == null || file == null){
            return false;
        }


        OutputStream os = null;

        int read = 0;
        byte[] bytes = new byte[1024];

        try {
            // FileOutputStream truncates an existing file, so a failed copy leaves it partly
            // written rather than unchanged.
            os = new FileOutputStream(file);
            while ((read = is.read(bytes)) != -1) {
                os.write(bytes, 0, read);
            }
            os.flush();
            success = true;

        } catch (IOException e) {
            Timber.d(e, "Error writing to file");
        } finally {
            try {
                // Once past the null check, the input stream is closed here on every path, so the
                // caller gives up ownership of it.
                is.close();
            } catch (IOException e) {
                Timber.d(e, "Error closing input stream");
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Timber.d(e, "Error closing output stream");
                }
            }
        }

        return success;
    }

////    JSON
    public static <A> List<A> readJsonContentFile(Context context, File file, FileContentStorageModel storageModel) {
        try (JsonReader reader = new JsonReader(new FileReader(file))) {

            // The registered deserializers let ApiSponsor and ApiSponsorForm values be built by
            // their own parsing logic wherever those types appear in the stored classes.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(ApiSponsor.class, new ApiSponsorDeserializer())
                    .registerTypeAdapter(ApiSponsorForm.class, new ApiSponsorFormDeserializer())
                    .create();

            List<A> objectList = new ArrayList<>();
            // The file must hold a single JSON array. Each element is parsed on its own as
            // jsonStorageClass and assigned to A without a checked cast.
            reader.beginArray();
            while (reader.hasNext()){
                A object = gson.fromJson(reader, storageModel.jsonStorageClass());
                objectList.add(object);
            }
            reader.endArray();
            return objectList;

        } catch (JsonParseException | IOException e) {
            if (e instanceof FileNotFoundException) {
                Timber.d("File not found : %s", file.getPath());
            } else {
                Timber.e(e, "Impossible to read file %s", file.getPath());
            }
        } catch (Exception e) {
               e.printStackTrace();
        }

        // Reached after any caught failure. Elements already parsed are dropped, so a file that
        // breaks midway yields an empty list rather than a partial one.
        return new ArrayList<>();
    }


    public static <A> List<A> readJsonContentFileFasterWithLoganSquare(Context context, File file, FileContentStorageModel storageModel) {
        List<A> objectList = new ArrayList<>();


        try (InputStream inputStream = new BufferedInputStream(new FileInputStream(file))) {
            // If parsing throws, objectList is never reassigned, and the empty list created above
            // is returned.
            objectList = LoganSquare.parseList(inputStream, (Class<A>) storageModel.jsonStorageClass());

        }  catch (Exception e) {
           Log.e("FileUtils", "Impossible to read from file " + e.getMessage() );
        }

        return objectList;
    }

    public static <A> boolean writeJsonContentFileAsync(Context context, File file, FileContentStorageModel storageModel, List<A> objectList) {
        // A plain Gson is enough for writing, because the deserializers registered in the reader
        // only affect reading.
        Gson gson = new GsonBuilder().create();
        // Runs on the calling thread. FileWriter truncates the file first, so a failure midway
        // leaves it incomplete and the method returns false.
        try (JsonWriter writer = new JsonWriter(new BufferedWriter(new FileWriter(file)))) {
            writer.setIndent("  ");
            writer.beginArray();
            for (A object : objectList) {
                gson.toJson(object, storageModel.jsonStorageClass(), writer);
            }
            writer.endArray();
        } catch (IOException e) {
            Log.e("FileUtils", "Impossible to write into file " + e.getMessage());
            return false;
        } catch (Exception e) {
            Log.e("FileUtils", "Impossible to write into file " + e.getMessage());
            return false;
        }
        return true;
    }

    public static <A> boolean writeJsonContentFileFasterWithLoganSquare(Context context, File file, FileContentStorageModel storageModel, List<A> objectList) {
        try (OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file))) {
            LoganSquare.serialize(objectList, outputStream);

        } catch (Exception e){
            Log.e("FileUtils", "Impossible to write into file " + e.getMessage());
            return false;
        }
        return  true;

    }


    public static <A> void writeJsonContentFile(Context context, File file, FileContentStorageModel storageModel, List<A> objectList) {
        // The success flag is discarded, so callers of this method get no signal that the write
        // failed.
        writeJsonContentFileAsync(context, file, storageModel, objectList);
    }

     public static void deleteJsonContentFile(File file) {
        if (file.exists()) {
            file.delete();
        }
     }

    public static void deleteFilesInDir(File dir) {
        // listFiles returns null when dir is not a directory or cannot be read, leaving nothing to
        // do. Only direct children are deleted, and File.delete fails on a non-empty subdirectory,
        // which then stays.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }



    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        // The nested try/finally blocks close the output before the input, and still close the
        // input if opening the destination throws; IOExceptions reach the caller.
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

}
