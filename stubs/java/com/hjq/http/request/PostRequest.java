// Stand-in for EasyHttp (com.hjq.http, 8.x line): only what the app calls, written from the app's callers.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.GsonBuilder;
import com.hjq.http.model.BodyType;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * desc   : Post 请求：表单、multipart（有文件字段时）或 JSON
 */
public final class PostRequest extends BaseRequest<PostRequest> {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public PostRequest(LifecycleOwner lifecycle) {
        super(lifecycle);
    }

    @Override
    Request createRequest(Request.Builder builder, String url, Map<String, Object> params, BodyType type, boolean multipart) {
        RequestBody body;
        if (multipart) {
            body = createMultipartBody(params);
        } else if (type == BodyType.JSON) {
            body = RequestBody.create(JSON, new GsonBuilder().disableHtmlEscaping().create().toJson(params));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            body = form.build();
        }
        return builder.url(url).post(body).build();
    }

    /**
     * 文件一个字段一部分，List<File> 每个文件一部分（同名），其他值按文本
     */
    private static RequestBody createMultipartBody(Map<String, Object> params) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        int count = 0;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof File) {
                count += addFilePart(multipart, entry.getKey(), (File) value);
            } else if (value instanceof List && ((List<?>) value).get(0) instanceof File) {
                for (Object file : (List<?>) value) {
                    count += addFilePart(multipart, entry.getKey(), (File) file);
                }
            } else {
                multipart.addFormDataPart(entry.getKey(), String.valueOf(value));
                count++;
            }
        }
        // 没有任何内容时 multipart 不能创建
        return count > 0 ? multipart.build() : new FormBody.Builder().build();
    }

    private static int addFilePart(MultipartBody.Builder multipart, String key, File file) {
        // 不存在的文件不传
        if (file == null || !file.isFile()) {
            return 0;
        }
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        MediaType mediaType = MediaType.parse(contentType != null ? contentType : "application/octet-stream");
        String fileName;
        try {
            fileName = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            fileName = file.getName();
        }
        multipart.addFormDataPart(key, fileName, RequestBody.create(mediaType, file));
        return 1;
    }
}
