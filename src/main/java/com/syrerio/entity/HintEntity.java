/*
 * Mirrors a JSON response whose data object carries an os string, an image address and a download
 * address. The field names use underscores so they match the JSON keys without any renaming.
 */
package com.syrerio.entity;

/**
 * 服务器状态检查（/vuls/vuc/Check）的返回，维护时 data 里带广告图和下载地址
 */
public class HintEntity {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * It is a static nested class so a JSON library can create it without an enclosing HintEntity
	 * instance.
	 */
	public static class Data {
		private String os;
		private String image_url;
		private String android_download;

		public String getOs() {
			return os;
		}

		public void setOs(String os) {
			this.os = os;
		}

		public String getImage_url() {
			return image_url;
		}

		public void setImage_url(String image_url) {
			this.image_url = image_url;
		}

		public String getAndroid_download() {
			return android_download;
		}

		public void setAndroid_download(String android_download) {
			this.android_download = android_download;
		}
	}
}
