/*
 * Sends a URL-encoded POST with Apache HttpClient and returns the raw response body, or null on
 * any failure. Also turns a class into a slash-separated resource path.
 */
package com.alvotra.livefootball.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtil {

    /**
     * Post a form with the version code to the given URL and return the response body.
     *
     * @return Response body, or null on error.
     */
    public static final byte[] postForm(String url, List<NameValuePair> params) {

        // A new DefaultHttpClient is made on every call. The body is read whatever the HTTP
        // status, so an error page comes back as bytes just like a success.
        try {

            // Create a new HttpClient and Post Header
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(url);

            // A null list is replaced so that the version field is still sent.
            if (null == params) {

                params = new LinkedList<NameValuePair>();

            }

            // The caller's list is changed in place, so reusing it for another call sends
            // VersionCode twice. An unmodifiable list throws here, and that exception ends up as a
            // null return.
            params.add(new BasicNameValuePair("VersionCode", String.valueOf(31)));

            httppost.setEntity(new UrlEncodedFormEntity(params));

            InputStream inputStream = httpclient.execute(httppost).getEntity().getContent();

            ByteArrayOutputStream os = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];

            int number;

            while ((number = inputStream.read(buffer)) != -1) {

                os.write(buffer, 0, number);

            }

            inputStream.close();

            os.flush();

            os.close();

            return os.toByteArray();

        } catch (Exception e) {

            e.printStackTrace();

        }

        return null;
    }

    /**
     * Convert a Class Reference to resource path.
     *
     * @param classReference Class reference.
     * @return Resource path
     */
    public static final String toResourcePath(Class<?> classReference) {

        // java.lang.String becomes java/lang/String. A nested class keeps its dot form, so
        // Outer.Inner becomes Outer/Inner. Anonymous and local classes have no canonical name,
        // which causes a NullPointerException here.
        return classReference.getCanonicalName().replace('.', '/');
    }
}
