// Stand-in for Google Play Billing (com.android.billingclient.api): no store here, a purchase never gets paid.
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsParams {
	private final List<Product> mProductList;

	private QueryProductDetailsParams(final List<Product> pProductList) {
		this.mProductList = pProductList;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	List<Product> getProductList() {
		return this.mProductList;
	}

	public static class Builder {
		private List<Product> mProductList;

		public Builder setProductList(final List<Product> pProductList) {
			this.mProductList = pProductList;
			return this;
		}

		public QueryProductDetailsParams build() {
			return new QueryProductDetailsParams(this.mProductList);
		}
	}

	public static class Product {
		private final String mProductId;

		private Product(final String pProductId) {
			this.mProductId = pProductId;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		String getProductId() {
			return this.mProductId;
		}

		public static class Builder {
			private String mProductId;

			public Builder setProductId(final String pProductId) {
				this.mProductId = pProductId;
				return this;
			}

			/**
			 * The type is dropped and build() checks nothing, while the library's Product builder
			 * needs both an id and a type.
			 */
			public Builder setProductType(final String pProductType) {
				return this;
			}

			public Product build() {
				return new Product(this.mProductId);
			}
		}
	}
}
