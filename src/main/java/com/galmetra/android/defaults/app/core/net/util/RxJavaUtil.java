/*
 * Supplies RxJava 1 transformers for service calls. One only moves subscription to the IO
 * scheduler and delivery to the Android main thread. The other also unwraps a ResponseModel
 * envelope, mapping its numeric code to the result value, an empty completion or an
 * AppOpenException error, then applies the same scheduler pair.
 */
package com.galmetra.android.defaults.app.core.net.util;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.ctrl.AppErrorControler;
import com.galmetra.android.defaults.app.core.net.domain.AppOpenException;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;

import rx.Observable;
import rx.Observable.Transformer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxJavaUtil {

	/**
	 * A single shared raw instance; it never changes the element type, so applySchedulers can hand
	 * it out under any T with an unchecked cast.
	 */
	private static final Transformer schedulersTransformer = new Transformer() {
		@Override
		@SuppressWarnings("unchecked")
		public Object call(Object observable) {
			return ((Observable) observable).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread());
		}
	};

	/**
	 * service请求，线程设置
	 * @param <T>
	 * @return
	 */
	public static <T> Transformer<T, T> applySchedulers() {
		return (Transformer<T, T>) schedulersTransformer;
	}

	/**
	 * 对接口返回的结果解析，错误响应处理
	 * @param <T> 解析后得到的返回对象
	 * @return
	 */
	public static <T> Transformer<ResponseModel<T>, T> applySchedulersAndHandleError () {

		return new Transformer<ResponseModel<T>, T>() {
			@Override
			public Observable<T> call(Observable<ResponseModel<T>> responseModelObservable) {
				return responseModelObservable
						.flatMap(new Func1<ResponseModel<T>, Observable<T>>() {
							@Override
							public Observable<T> call(ResponseModel<T> responseModel) {
								// 非debug状况下不显示后台返回的详细错误信息
								boolean isDebug = false;

								if (responseModel != null) {
									// 获取错误码和msg信息
									int code = responseModel.getCode();
									String msg = responseModel.getMsg();

									if (code == 1001) {
										// 正常数据返回
										return Observable.just(responseModel.getResult());

									} else if (code == 2000 || code==402 || code==500) {
										return Observable.error(new AppOpenException(String.valueOf(code), msg));

									}else if(code == 2001) {
										// isDebug is a local false, so this branch always clears
										// msg and the 2001 error carries an empty cause.
										if (!isDebug) {
											msg = "";
										}
										return Observable.error(new AppOpenException(String.valueOf(code),msg));

									}else if (code==2002) {
										String verifyCode=responseModel.getVerifyCode();
										// Three String arguments select the constructor that
										// stores verifyCode, not the varargs one.
										return Observable.error(new AppOpenException(String.valueOf(code),msg,verifyCode));

									} else {
										// When the special handler claims the code, the stream
										// completes with no item and no error, so subscribers see
										// only completion.
										if(AppErrorControler.handlerSpecialError(code)) {
											return Observable.empty();
										}
										if (!isDebug) {
											msg = ResourcesUtils.getString(R.string.request_error);
										}
										return Observable.error(new AppOpenException(String.valueOf(code),msg));
									}

								}
								// Reached only for a null envelope, which is reported with code
								// "1".
								return Observable.error(new AppOpenException(String.valueOf("1"),"获取数据失败"));
							}

						})
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread());
			}
		};
	}


}
