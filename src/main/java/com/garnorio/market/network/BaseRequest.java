package com.garnorio.market.network;

import android.content.Context;

import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.user.UserSessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 所有接口请求的基类。子类给出接口方法名（getMethod）与表单参数（putParam），
 * 结果按类型参数 T 自动解析；execute() 在后台线程以 POST 发送，回调在主线程。
 * 应答格式 {"code":0,"message":"","result":...}，code 为 0 或 10107（已保存待审核）时算成功。
 */
public abstract class BaseRequest<T> {

    /** 网络不通或读写失败 */
    public static final int CODE_NETWORK_ERROR = -1000;
    /** 应答不是约定的 JSON */
    public static final int CODE_PARSE_ERROR = -1001;
    /** 已保存，待审核 */
    public static final int CODE_PENDING_REVIEW = 10107;

    protected Context context;
    protected NetworkCallback callback;

    private final Map<String, String> params = new LinkedHashMap<>();
    private volatile boolean canceled;
    private T result;
    private int resultCode;
    private String resultMessage;
    private int totalCount;
    private int totalPages;

    public BaseRequest(Context context) {
        this(context, null);
    }

    public BaseRequest(Context context, NetworkCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 接口方法名，如 "v3.loadingCover.list"
     */
    protected abstract String getMethod();

    /**
     * 加一个表单参数，值为 null 时不发送
     */
    protected void putParam(String key, Object value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, String.valueOf(value));
        }
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setCallback(NetworkCallback callback) {
        this.callback = callback;
    }

    /**
     * 为 true 时应答存入 SessionCache，下次相同方法与参数直接取用（退出登录时清空）
     */
    protected boolean isCacheable() {
        return false;
    }

    protected boolean isSuccessCode(int code) {
        return code == 0 || code == CODE_PENDING_REVIEW;
    }

    /**
     * 成功应答在回调 onSuccess 之前于主线程调用，可在此保存会话等
     */
    protected void onResponse(JSONObject response) throws JSONException {
    }

    /**
     * 把 result 转为 T。T 为 List 而 result 是 {"list":[...],"total":n} 时取其 list，并记下总数与页数
     */
    @SuppressWarnings("unchecked")
    protected T parseResult(Object result) throws Exception {
        Type type = getResultType();
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : Object.class;
        if (result instanceof JSONObject) {
            JSONObject object = (JSONObject) result;
            totalCount = object.optInt("total", totalCount);
            totalPages = object.optInt("totalPages", totalPages);
            if ((Collection.class.isAssignableFrom(raw) || raw.isArray()) && object.has("list")) {
                result = object.optJSONArray("list");
            }
        } else if (result instanceof JSONArray && totalCount == 0) {
            totalCount = ((JSONArray) result).length();
        }
        return (T) JsonMapper.convert(result, type);
    }

    /**
     * 子类声明的类型参数 T（经中间泛型基类也能解析），无法确定时为 Object
     */
    protected Type getResultType() {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        Class<?> c = getClass();
        while (c != null && c != BaseRequest.class) {
            Type sup = c.getGenericSuperclass();
            Class<?> supClass = c.getSuperclass();
            if (sup instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) sup).getActualTypeArguments();
                TypeVariable<?>[] vars = supClass.getTypeParameters();
                for (int i = 0; i < vars.length; i++) {
                    Type arg = args[i];
                    bound.put(vars[i], arg instanceof TypeVariable && bound.containsKey(arg) ? bound.get(arg) : arg);
                }
            }
            c = supClass;
        }
        Type type = bound.get(BaseRequest.class.getTypeParameters()[0]);
        return type == null || type instanceof TypeVariable ? Object.class : type;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }

    /**
     * 发送请求：onStart 立即在调用线程回调，其余回调在主线程
     */
    public void execute() {
        canceled = false;
        if (callback != null) {
            callback.onStart();
        }
        NetworkManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                perform();
            }
        });
    }

    private void perform() {
        int code;
        String message;
        JSONObject response = null;
        T parsed = null;
        try {
            String key = getMethod() + "?" + encodeParams();
            String body = isCacheable() ? SessionCache.get(key) : null;
            boolean cached = body != null;
            if (body == null) {
                body = post();
            }
            response = new JSONObject(body);
            code = response.optInt("code", CODE_PARSE_ERROR);
            message = response.optString("message", "");
            if (isSuccessCode(code)) {
                parsed = parseResult(response.opt("result"));
                if (isCacheable() && !cached) {
                    SessionCache.put(key, body);
                }
            }
        } catch (IOException e) {
            code = CODE_NETWORK_ERROR;
            message = "网络连接失败，请检查网络";
        } catch (Exception e) {
            e.printStackTrace();
            code = CODE_PARSE_ERROR;
            message = "数据解析失败";
        }
        deliver(code, message, parsed, response);
    }

    private void deliver(final int code, final String message, final T parsed, final JSONObject response) {
        NetworkManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (canceled) {
                    return;
                }
                resultCode = code;
                resultMessage = message;
                result = parsed;
                boolean success = isSuccessCode(code);
                if (success) {
                    try {
                        onResponse(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (callback == null) {
                    return;
                }
                if (success) {
                    callback.onSuccess(new ResponseData<>(code, message, parsed));
                } else {
                    callback.onFailure(code, message);
                }
                callback.onFinish();
            }
        });
    }

    private String encodeParams() throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }

    private String post() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiHostConfig.getApiUrl(getMethod())).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            UserSessionManager.addAuthHeader(context != null ? context : NetworkManager.getInstance().getContext(), connection);
            byte[] body = encodeParams().getBytes("UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public T getResult() {
        return result;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * 总页数：应答给出 totalPages 时用它，否则按总数与 size 参数计算
     */
    public int getTotalPages() {
        if (totalPages > 0) {
            return totalPages;
        }
        int size = 0;
        try {
            size = Integer.parseInt(params.containsKey("size") ? params.get("size") : "0");
        } catch (NumberFormatException e) {
            size = 0;
        }
        return size > 0 ? (totalCount + size - 1) / size : (totalCount > 0 ? 1 : 0);
    }
}
