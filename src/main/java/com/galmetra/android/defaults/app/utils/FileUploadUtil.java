/*
 * Uploads local image files to a server as multipart/form-data POST requests and turns each JSON
 * reply into a FileUploadResult with Gson. The static Rx methods first ask UcService for an upload
 * URL. Inside flatMap they wrap the stream that ImageCompressUtil.compressImage gives for each
 * path in a FormFile with a random name, then call the instance upLoadGetFileResult, which uploads
 * synchronously through httpUpload. httpUpload opens the connection, writes any parameter parts,
 * the file part and the closing boundary, and returns the response body only on HTTP 200. The
 * BOUNDARY and UTF_8 fields are shared by the request header and every body part, so the
 * delimiters always match.
 */
package com.galmetra.android.defaults.app.utils;

import com.google.gson.Gson;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.business.domain.FormFile;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.mc.file.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import rx.Observable;
import rx.functions.Func1;

public class FileUploadUtil {
	/**
	 * Content-Type written into the file part header by every static upload method below.
	 */
	public static final String FILE_TYPE = "application/octet-stream";
	public static final String IMAGE_TYPE = "image/*";
	public static final String MUTI_TYPE = "mutiType";
	//相关常量  
	private final String BOUNDARY = "---7d4a6d158c9"; //数据分隔线  
	private final String UTF_8 = "UTF-8"; //设置编码 

	/**
	 * No scheduler is applied in this method, so the blocking upload inside flatMap runs on
	 * whatever thread delivers the URL response.
	 */
	public static Observable<FileUploadResult> upLoadGetFileResult(final String localPath){
        UcService ucService = ServiceManager.getService(UcService.class);
        Observable<ResponseModel<String>> observable = ucService.getImgUploadUrl(true);
		Observable<FileUploadResult> listObservable=observable.flatMap(new Func1<ResponseModel<String>, Observable<FileUploadResult>>() {
			@Override
			public Observable<FileUploadResult> call(ResponseModel<String> responseModel) {
				String imgUploadUrl="";
				FileUploadResult resultList;

				// Only code 1001 gives a URL. Otherwise the URL stays "", new URL("") throws
				// inside httpUpload, that exception is swallowed, and the observable emits a null
				// result instead of an error.
				if(responseModel!=null&&1001== responseModel.getCode())
					imgUploadUrl=responseModel.getResult();

				FormFile formFile=new FormFile();
				//根据文件的本地路径获取文件并转成byte流
				InputStream inputStream=ImageCompressUtil.compressImage(localPath);
				formFile.setData(inputStream);
				File file=new File(localPath);
				// Server-side name is the 32 hex digits of a random UUID with its dashes removed,
				// plus "." plus whatever FileUtil.getExtensionName returns. For "photo.jpg" this
				// is "<32 hex>.jpg", so uploads of the same file never share a name.
				formFile.setFileName(
						UUID.randomUUID().toString().replaceAll("-","")+"."+ FileUtil.getExtensionName(file.getName()));
				formFile.setFormName("file");
				formFile.setContentType(FILE_TYPE);

				// A new instance is needed because the upload methods are instance methods that
				// read BOUNDARY and UTF_8.
				resultList=new FileUploadUtil().upLoadGetFileResult(imgUploadUrl,formFile);
				return Observable.just(resultList);
			}
		});
		return  listObservable;
	}
	public static Observable<FileUploadResult> upLoadSignGetFileResult(final String localPath){
        UcService ucService = ServiceManager.getService(UcService.class);
        // Identical to upLoadGetFileResult except that getImgUploadUrl receives false instead of
        // true.
        Observable<ResponseModel<String>> observable = ucService.getImgUploadUrl(false);
		Observable<FileUploadResult> listObservable=observable.flatMap(new Func1<ResponseModel<String>, Observable<FileUploadResult>>() {
			@Override
			public Observable<FileUploadResult> call(ResponseModel<String> responseModel) {
				String imgUploadUrl="";
				FileUploadResult resultList;

				if(responseModel!=null&&1001== responseModel.getCode())
					imgUploadUrl=responseModel.getResult();

				FormFile formFile=new FormFile();
				//根据文件的本地路径获取文件并转成byte流
				InputStream inputStream=ImageCompressUtil.compressImage(localPath);
				formFile.setData(inputStream);
				File file=new File(localPath);
				formFile.setFileName(
						UUID.randomUUID().toString().replaceAll("-","")+"."+FileUtil.getExtensionName(file.getName()));
				formFile.setFormName("file");
				formFile.setContentType(FILE_TYPE);

				resultList=new FileUploadUtil().upLoadGetFileResult(imgUploadUrl,formFile);
				return Observable.just(resultList);
			}
		});
		return  listObservable;
	}
	public static Observable<List<FileUploadResult>> upLoadGetFileResultList(final List<String> localPaths){
        UcService ucService = ServiceManager.getService(UcService.class);
        Observable<ResponseModel<String>> observable = ucService.getImgUploadUrl(true);
        // Unlike the other static methods, this one routes the response through
        // RxJavaUtil.applySchedulersAndHandleError, which yields the URL string directly. There is
        // no 1001 check here.
        Observable<String> compose = observable.compose(RxJavaUtil.applySchedulersAndHandleError());
        Observable<List<FileUploadResult>> resultObservable=compose.flatMap(new Func1<String, Observable<List<FileUploadResult>>>() {
			@Override
			public Observable<List<FileUploadResult>> call(String imgUploadUrl) {
				List<FileUploadResult> list=new ArrayList<>();
				FileUploadResult resultList;
				// Files are uploaded one after another in list order. A failed upload adds a null
				// entry and the loop goes on, so the result size always equals localPaths.size().
				for (int i=0;i< localPaths.size();i++) {
					FormFile formFile=new FormFile();
					String localPath= localPaths.get(i);
					//根据文件的本地路径获取文件并转成byte流
					InputStream inputStream=ImageCompressUtil.compressImage(localPath);
					formFile.setData(inputStream);
					File file=new File(localPath);
					formFile.setFileName(
							UUID.randomUUID().toString().replaceAll("-","")+"."+ FileUtil.getExtensionName(file.getName()));
					formFile.setFormName("file");
					formFile.setContentType(FILE_TYPE);

					resultList=new FileUploadUtil().upLoadGetFileResult(imgUploadUrl,formFile);
					list.add(resultList);
				}
				return Observable.just(list);
			}
		});
		return  resultObservable;
	}

    /**
     * 上传照片墙专用
     */
	public static Observable<List<FileUploadResult>> upLoadPhotoWallGetFileResultList(final List<String> localPaths, boolean isSystemUploadUrl){
		UcService ucService = ServiceManager.getService(UcService.class);
		// The caller chooses the flag passed to getImgUploadUrl; the other static methods fix it.
		Observable<ResponseModel<String>> observable = ucService.getImgUploadUrl(isSystemUploadUrl);
		Observable<List<FileUploadResult>> listObservable=observable.flatMap(new Func1<ResponseModel<String>, Observable<List<FileUploadResult>>>() {
			@Override
			public Observable<List<FileUploadResult>> call(ResponseModel<String> responseModel) {
				String imgUploadUrl="";
				// With a non-1001 response every file is attempted against "" and fails, giving a
				// list made only of nulls.
				if(responseModel!=null&&1001== responseModel.getCode())
					imgUploadUrl=responseModel.getResult();
				List<FileUploadResult> list=new ArrayList<>();
				FileUploadResult resultList;
				for (int i=0;i< localPaths.size();i++) {
					FormFile formFile=new FormFile();
					String localPath= localPaths.get(i);
					//根据文件的本地路径获取文件并转成byte流
					InputStream inputStream=ImageCompressUtil.compressImage(localPath);
					formFile.setData(inputStream);
					File file=new File(localPath);
					formFile.setFileName(
							UUID.randomUUID().toString().replaceAll("-","")+"."+ FileUtil.getExtensionName(file.getName()));
					formFile.setFormName("file");
					formFile.setContentType(FILE_TYPE);

					resultList=new FileUploadUtil().upLoadGetFileResult(imgUploadUrl,formFile);
					list.add(resultList);
				}
				return Observable.just(list);
			}
		});
		return listObservable;

	}

	//文件上传返回路径
	public List<String> upLoadGetFileUrl(String urls, List<FormFile> files) {
		// Uploads each FormFile in turn and collects getSignedUrl from each parsed reply.
		String text ;
		Gson gson = new Gson();
		List<String> result = new ArrayList<>();
		FileUploadResult fileUploadResult = null;
		byte[] fileResult;
		// A null or empty list returns null, not an empty list.
		if(files != null && files.size() != 0){
			for(int i = 0;i< files.size();i++){
				FormFile file = files.get(i);
				fileResult = httpUpload(urls,null,file);
				if(fileResult != null){
					try {
						text = new String(fileResult,UTF_8);
						fileUploadResult = gson.fromJson(text,FileUploadResult.class);
						// Replies that fail to parse, or that parse to null, are skipped silently,
						// so the list can be shorter than files.
						if(fileUploadResult != null)
							result.add(fileUploadResult.getSignedUrl());
					} catch (Exception e){

					}
				} else{
					// One upload without a body aborts the whole call with null, discarding the
					// URLs already gathered even though those files were already sent.
					return null;
				}
			}

			return result;
		}else{
			return null;
		}
	}
	/**
	 * Same flow and null rules as upLoadGetFileUrl, but collects getStoredFileId from each reply.
	 */
	public List<String> upLoadGetFileId(String urls, List<FormFile> files) {
		String text ;
		Gson gson = new Gson();
		List<String> result = new ArrayList<>();
		FileUploadResult fileUploadResult = null;
		byte[] fileResult;
		if(files != null && files.size() != 0){
			for(int i = 0;i< files.size();i++){
				FormFile file = files.get(i);
				fileResult = httpUpload(urls,null,file);
				if(fileResult != null){
					try {
						text = new String(fileResult,UTF_8);
						fileUploadResult = gson.fromJson(text,FileUploadResult.class);
						if(fileUploadResult != null)
							result.add(fileUploadResult.getStoredFileId());
					} catch (Exception e){

					}
				} else{
					return null;
				}
			}

			return result;
		}else{
			return null;
		}
	}

	//上传一个文件，返回上传结果
	public FileUploadResult upLoadGetFileResult(String urls, FormFile file){
		// Returns null for a null file, a non-200 response, any connection error or a parse
		// failure; otherwise it returns whatever Gson builds from the UTF-8 body.
		String text ;
		Gson gson = new Gson();
		FileUploadResult fileUploadResult = null;
		byte[] fileResult;
		if(file != null){
			fileResult = httpUpload(urls,null,file);
			if(fileResult != null){
				try {
					text = new String(fileResult,UTF_8);
					fileUploadResult = gson.fromJson(text,FileUploadResult.class);
				} catch (Exception e){
					return null;
				}
			}

			return fileUploadResult;
		}else{
			return null;
		}
	}
	/**
	 * 上传文件返回上传结果
     */
	public List<FileUploadResult> upLoadGetFileResult(String urls, List<FormFile> files){
		// Same flow and null rules as upLoadGetFileUrl, but keeps each parsed FileUploadResult
		// itself.
		String text ;
		Gson gson = new Gson();
		List<FileUploadResult> result = new ArrayList<>();
		FileUploadResult fileUploadResult = null;
		byte[] fileResult;
		if(files != null && files.size() != 0){
			for(int i = 0;i< files.size();i++){
				FormFile file = files.get(i);
				fileResult = httpUpload(urls,null,file);
				if(fileResult != null){
					try {
						text = new String(fileResult,UTF_8);
						fileUploadResult = gson.fromJson(text,FileUploadResult.class);
						if(fileUploadResult != null)
							result.add(fileUploadResult);
					} catch (Exception e){

					}
				} else{
					return null;
				}
			}

			return result;
		}else{
			return null;
		}
	}

	/**
	 * A null URL returns null without connecting. The params argument is always null in this
	 * class, so only the file part is sent.
	 */
	private byte[] httpUpload(String urlStr, Map<String, String> params, FormFile files){
		byte[] resultData = null;
		HttpURLConnection conn = null;
		OutputStream outStream = null;
		InputStream inputStream = null;
		if(urlStr != null){
			try {
				conn = getHttpClient(urlStr);
				// getOutputStream opens the connection. All request properties are set in
				// getHttpClient before this point, because HttpURLConnection rejects them once
				// connected.
				outStream = conn.getOutputStream();
				// 发送上传请求的参数集
				sendUploadParameters(outStream, params);
				// 发送上传的文件数据
				sendFilesData(outStream, files);
				// The closing delimiter "--BOUNDARY--" tells the server that no more parts follow.
				outStream.write(("--" + BOUNDARY + "--" + "\r\n").getBytes(UTF_8));
				outStream.flush();

				// Any code other than 200 leaves resultData null, and the body of that response is
				// not read.
				int code = conn.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					inputStream = conn.getInputStream();
					resultData = getResultData(inputStream);
				}
			} catch (Exception e) {

			} finally {
				// Runs even after a swallowed exception; releaseResource copes with streams that
				// are still null.
				releaseResource(conn,outStream,inputStream);
			}
		}

		return resultData;
	}
	// 初始化HttpURLConnection连接
	private HttpURLConnection getHttpClient(String urlStr) throws Exception {
		// setDoOutput(true) is required before a request body can be written through
		// getOutputStream.
		final URL url = new URL(urlStr);
		final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false); //post请求不允许缓存

		conn.setRequestMethod("POST");
		conn.setRequestProperty("Connection", "Keep-Alive"); //连接保持活动，加快响应速度
		conn.setRequestProperty("Charset", UTF_8);
		//请求体为multipart表单
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

		return conn;
	}
	// 发送上传参数的方法
	private void sendUploadParameters(OutputStream outStm, Map<String, String> params) throws Exception {
		// Null params writes nothing. For each entry, for example key "a" with value "1", it
		// writes "--BOUNDARY\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\n1\r\n".
		if (params != null) {
			StringBuilder sb = new StringBuilder();
			Set<Map.Entry<String, String>> set = params.entrySet();
			for (Map.Entry<String, String> entry : set) {
				sb.append("--").append(BOUNDARY).append("\r\n");
				sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + "\r\n\r\n");
				sb.append(entry.getValue()).append("\r\n");
			}
			byte[] paramsData = sb.toString().getBytes(UTF_8);
			outStm.write(paramsData);
		}
	}

	private void sendFilesData(OutputStream outStm, FormFile files)
			throws Exception {

		if (files != null) {

			// The part header comes out as "--BOUNDARY\r\nContent-Disposition:
			// form-data;name=\"file\";filename=\"x.jpg\"\r\nContent-Type:
			// application/octet-stream\r\n\r\n", followed by the raw data.
			StringBuilder split = new StringBuilder();
			split.append("--");
			split.append(BOUNDARY);
			split.append("\r\n");
			split.append("Content-Disposition: "); //form-data类型
			split.append("form-data;");
			split.append("name=\"" + files.getFormName() + "\";");
			split.append("filename=\"" + files.getFileName() + "\"" + "\r\n");

			String contentType = "Content-Type: " + files.getContentType() + "\r\n\r\n";
			// 头文件合并加入到输出流
			outStm.write((split.toString() + contentType).getBytes(UTF_8));

			// The data is written according to its runtime type. A byte[] is written whole, and an
			// InputStream is copied in 512-byte chunks until EOF.
			if (files.getData() instanceof byte[]) {
				byte[] fileByteData = (byte[]) files.getData();
				outStm.write(fileByteData, 0, fileByteData.length);
			} else if (files.getData() instanceof InputStream) {
				byte[] buff = new byte[512];
				int size;
				InputStream fileStm = (InputStream) files.getData();
				while ((size = fileStm.read(buff)) != -1) {
					outStm.write(buff, 0, size);
				}
			} else {
				// Any other type is sent as its toString text. Null data fails both instanceof
				// checks and throws here, which httpUpload catches, giving a null result.
				byte[] fileByteData = files.getData().toString().getBytes(UTF_8);
				outStm.write(fileByteData, 0, fileByteData.length);

			}
			// 为文件数据书添加换行符
			outStm.write("\r\n".getBytes());
		}
	}
	/**
	 * Reads until EOF in 512-byte chunks. An empty body yields a zero-length array, not null, so
	 * callers treat it as a reply and try to parse it.
	 */
	private static byte[] getResultData(InputStream input) throws IOException {
		byte[] resultData;
		ByteArrayOutputStream resultDataSteam = new ByteArrayOutputStream();
		byte[] buff = new byte[512];
		int size;
		while ((size = input.read(buff)) != -1) {
			resultDataSteam.write(buff, 0, size);
		}

		resultData = resultDataSteam.toByteArray();
		return resultData;
	}
	/**
	 * Each close runs in its own try, so a null or failing output stream doesn't stop the input
	 * stream from closing or the connection from being dropped.
	 */
	private void releaseResource(HttpURLConnection conn, OutputStream outStream, InputStream inputStream) {
		try {
			outStream.close();
		} catch (Exception e) {
		}
		try {
			inputStream.close();
		} catch (Exception e) {
		}
		try {
			conn.disconnect();
		} catch (Exception e) {
		}
	}
}
