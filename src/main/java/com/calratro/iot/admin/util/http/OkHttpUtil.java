/*
 * Sends JSON-oriented HTTP requests synchronously through one lazily built OkHttpClient and turns
 * every outcome into a ResData. Each verb method builds a Request and passes it to request.
 * request checks connectivity, executes the call, optionally retries once, and hands the body and
 * status to toResData. Only GET can turn JSON parameters into a query string and cache results in
 * ACache, keyed by the final URL. toCacheText writes the same four fields that toResData reads
 * back.
 */
package com.calratro.iot.admin.util.http;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.util.ACache;
import com.calratro.iot.admin.util.DeviceUtil;
import com.calratro.iot.admin.util.Utils;
import com.calratro.iot.admin.vo.ResData;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP请求工具：服务器返回 {code, message, data, totalCount}，转换为ResData（data为JSON文本）。
 * 请求失败时返回带错误码的ResData：10001 无网络，-9 连接失败/超时，-7 返回内容无法解析，其它为HTTP状态码。
 * 地址按调用方给出的原样请求（代理使用JVM的代理设置）。
 */
public class OkHttpUtil {
	private static final String TAG = "OkHttpUtil";
	private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
	private static OkHttpClient client;

	/**
	 * Synchronized so that concurrent first calls build only one client; DownloadUtil shares this
	 * client too.
	 */
	public static synchronized OkHttpClient getClient() {
		if (client == null) {
			client = new OkHttpClient.Builder()
					.connectTimeout(15, TimeUnit.SECONDS)
					.readTimeout(30, TimeUnit.SECONDS)
					.writeTimeout(30, TimeUnit.SECONDS)
					.build();
		}
		return client;
	}

	public static ResData getResDataCommon(Context context, String url) {
		return getResDataCommon(context, url, null, 0);
	}

	public static ResData getResDataCommon(Context context, String url, String params) {
		return getResDataCommon(context, url, params, 0);
	}

	public static ResData getResDataCommon(Context context, String url, long cacheSeconds) {
		return getResDataCommon(context, url, null, cacheSeconds);
	}

	/**
	 * GET请求
	 * @param params		JSON参数，转为查询参数
	 * @param cacheSeconds	大于0时成功的结果缓存的秒数（Urls.DEFAULT_MINUTE为一分钟）
	 */
	public static ResData getResDataCommon(Context context, String url, String params, long cacheSeconds) {
		// The full URL, including parameters, is the cache key, so requests with different
		// parameters never share an entry.
		String fullUrl = attachJsonParams(url, params);
		ACache cache = null;
		if (cacheSeconds > 0) {
			cache = BFactoryHelper.getBFactory().getBean(ACache.class);
			String cached = cache.getAsString(fullUrl);
			if (cached != null) {
				// Cached text was written by toCacheText and always holds "code", so the stored
				// code is returned rather than 200.
				return toResData(cached, 200);
			}
		}
		ResData resData = request(context, new Request.Builder().url(fullUrl).get().build(), false);
		// Only results whose code is 201 are stored. Cache hits return earlier and are not
		// rewritten, so an entry expires on its original schedule.
		if (cache != null && resData.getCode() == 201) {
			// ACache takes seconds as an int, so larger values are clamped to Integer.MAX_VALUE.
			cache.put(fullUrl, toCacheText(resData), (int) Math.min(cacheSeconds, Integer.MAX_VALUE));
		}
		return resData;
	}

	public static ResData postResDataCommon(Context context, String url, String json) {
		return request(context, new Request.Builder().url(url.trim()).post(jsonBody(json)).build(), false);
	}

	/**
	 * POST请求，参数以JSON对象作为请求体
	 */
	public static ResData postResData(String url, Map<String, String> params) {
		// The null context makes request fall back to the application context.
		return postResDataCommon(null, url, JSON.toJSONString(params));
	}

	public static ResData putResDataCommon(Context context, String url, String json) {
		return PutResDataCommon(context, url, json, false);
	}

	/**
	 * PUT请求
	 * @param retry	连接失败时是否重试一次
	 */
	public static ResData PutResDataCommon(Context context, String url, String json, boolean retry) {
		return request(context, new Request.Builder().url(url.trim()).put(jsonBody(json)).build(), retry);
	}

	public static ResData patchResDataCommon(Context context, String url) {
		// OkHttp requires a body for PATCH, so an empty JSON body is sent.
		return request(context, new Request.Builder().url(url.trim()).patch(jsonBody(null)).build(), false);
	}

	public static ResData deleteResDataCommon(Context context, String url) {
		return request(context, new Request.Builder().url(url.trim()).delete().build(), false);
	}

	/**
	 * GET请求返回原始文本，失败时返回null
	 */
	public static String getStringFromServer(String url) {
		try (Response response = getClient().newCall(new Request.Builder().url(url.trim()).build()).execute()) {
			// Any non-2xx status or exception returns null; exceptions are also logged.
			return response.isSuccessful() && response.body() != null ? response.body().string() : null;
		} catch (Exception e) {
			errorLogUpload(url, e);
			return null;
		}
	}

	/**
	 * 把参数附加到地址的查询串上，值为null的参数忽略
	 */
	public static String attachHttpGetParams(String url, Map<String, String> params) {
		HttpUrl httpUrl = HttpUrl.parse(url.trim());
		if (httpUrl == null || params == null || params.isEmpty()) {
			// An unparsable URL, or no parameters, returns the trimmed URL unchanged.
			return url.trim();
		}
		HttpUrl.Builder builder = httpUrl.newBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				builder.addQueryParameter(entry.getKey(), entry.getValue());
			}
		}
		return builder.build().toString();
	}

	/**
	 * 错误日志（无上传服务，写入日志）
	 */
	public static void errorLogUpload(String url, Exception e) {
		Log.e(TAG, url, e);
	}

	/**
	 * JSON对象参数转为查询参数：数组以逗号连接，对象为JSON文本；非JSON参数原样作为查询串
	 */
	private static String attachJsonParams(String url, String params) {
		url = url.trim();
		if (StringUtils.isBlank(params)) {
			return url;
		}
		JSONObject jo = null;
		try {
			// OrderedField keeps the parameters in their JSON order in the query.
			jo = JSON.parseObject(params, Feature.OrderedField);
		} catch (Exception e) {
			// 非JSON参数
		}
		if (jo == null) {
			return url + (url.contains("?") ? "&" : "?") + params.trim();
		}
		HttpUrl httpUrl = HttpUrl.parse(url);
		if (httpUrl == null) {
			return url;
		}
		HttpUrl.Builder builder = httpUrl.newBuilder();
		for (Map.Entry<String, Object> entry : jo.entrySet()) {
			Object value = entry.getValue();
			if (value == null) {
				continue;
			}
			if (value instanceof JSONArray) {
				StringBuilder sb = new StringBuilder();
				for (Object item : (JSONArray) value) {
					if (sb.length() > 0) {
						sb.append(',');
					}
					// Example: {"ids":[1,2],"name":"a"} yields ids with value 1,2 and name with
					// value a, before URL encoding. Null values are skipped.
					sb.append(item);
				}
				builder.addQueryParameter(entry.getKey(), sb.toString());
			} else {
				builder.addQueryParameter(entry.getKey(), value.toString());
			}
		}
		return builder.build().toString();
	}

	private static RequestBody jsonBody(String json) {
		return RequestBody.create(JSON_TYPE, json == null ? "" : json);
	}

	private static ResData request(Context context, Request request, boolean retry) {
		if (context == null) {
			// A null context falls back to the application context. If that is also null, the
			// connectivity check is skipped.
			context = Utils.getContext();
		}
		if (context != null && !DeviceUtil.checkNetWorkStatus(context)) {
			return new ResData(10001, "没有检测到可用网络，请检查网络是否开启！");
		}
		try (Response response = getClient().newCall(request).execute()) {
			// A non-2xx status does not throw here; toResData decides the result from the body and
			// the status. The try closes the response.
			return toResData(response.body() != null ? response.body().string() : null, response.code());
		} catch (IOException e) {
			errorLogUpload(request.url().toString(), e);
			if (retry) {
				// Only IOExceptions retry, and the nested call passes false, so there is at most
				// one retry.
				return request(context, request, false);
			}
			return new ResData(-9, "网络连接失败，请稍后重试！");
		}
	}

	private static ResData toResData(String body, int httpCode) {
		JSONObject jo = null;
		try {
			jo = JSON.parseObject(body, Feature.OrderedField);
		} catch (Exception e) {
			// 非JSON内容
		}
		// A body that is not a JSON object, or that lacks "code", is judged by the HTTP status
		// alone.
		if (jo == null || !jo.containsKey("code")) {
			if (httpCode >= 200 && httpCode < 300) {
				return new ResData(-7, "抱歉，网络异常请求失败了，请稍后重试！");
			}
			return new ResData(httpCode, "服务器异常(" + httpCode + ")，请稍后重试！");
		}
		ResData resData = new ResData(jo.getIntValue("code"), jo.getString("message"));
		// fastjson's getString turns a nested object or array into its JSON text. A missing
		// totalCount reads as 0.
		resData.setData(jo.getString("data"));
		resData.setTotalCount(jo.getIntValue("totalCount"));
		return resData;
	}

	private static String toCacheText(ResData resData) {
		// The true argument keeps insertion order.
		JSONObject jo = new JSONObject(true);
		jo.put("code", resData.getCode());
		jo.put("message", resData.getMessage());
		jo.put("data", resData.getData());
		jo.put("totalCount", resData.getTotalCount());
		return jo.toJSONString();
	}
}
