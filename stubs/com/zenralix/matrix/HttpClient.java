// Stand-in for the device SDK's (com.zenralix.matrix) HTTP client: POSTs a nano message and
// parses the nano answer. The system property "matrix.http.endpoint" (e.g. http://127.0.0.1:8080),
// when set, replaces the URL's scheme, host and port and keeps its path.
package com.zenralix.matrix;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpClient {

    private HttpClient() {
    }

    /**
     * 200 with a body gives success with the parsed answer; 204 or an empty body gives empty; any
     * other status gives failure. Connection and parse errors throw IOException.
     */
    public static <T extends MessageNano> RequestResult<T> post(Context context, String url, MessageNano request, Class<T> responseClass) throws IOException {
        String endpoint = System.getProperty("matrix.http.endpoint");
        URL target = new URL(url);
        if (endpoint != null && !endpoint.isEmpty()) {
            target = new URL(endpoint + target.getFile());
        }
        byte[] body = MessageNano.toByteArray(request);
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-protobuf");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                return new RequestResult<>(RequestResult.EMPTY, null);
            }
            if (code != HttpURLConnection.HTTP_OK) {
                return new RequestResult<>(RequestResult.FAILURE, null);
            }
            byte[] answer = readAll(connection.getInputStream());
            if (answer.length == 0) {
                return new RequestResult<>(RequestResult.EMPTY, null);
            }
            T data;
            try {
                data = responseClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IOException(e);
            }
            return new RequestResult<>(RequestResult.SUCCESS, MessageNano.mergeFrom(data, answer));
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    public static final class RequestResult<T> {
        static final int SUCCESS = 0;
        static final int EMPTY = 1;
        static final int FAILURE = 2;

        private final int state;
        private final T data;

        RequestResult(int state, T data) {
            this.state = state;
            this.data = data;
        }

        public boolean isSuccess() {
            return state == SUCCESS;
        }

        public boolean isEmpty() {
            return state == EMPTY;
        }

        // The parsed answer on success, else null.
        public T getData() {
            return data;
        }
    }
}
