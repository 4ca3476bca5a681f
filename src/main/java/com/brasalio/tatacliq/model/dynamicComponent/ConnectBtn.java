/*
 * Holds the text and image address for a button nested inside a PageComponent, read by Gson from
 * the btnText and imageURL keys.
 */
package com.brasalio.tatacliq.model.dynamicComponent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConnectBtn {


        @SerializedName("btnText")
        @Expose
        private String btnText;
        @SerializedName("imageURL")
        @Expose
        private String imageURL;

        /**
         *
         * @return
         * The btnText
         */
        public String getBtnText() {
            return btnText;
        }

        /**
         *
         * @param btnText
         * The btnText
         */
        public void setBtnText(String btnText) {
            this.btnText = btnText;
        }

        /**
         *
         * @return
         * The imageURL
         */
        public String getImageURL() {
            return imageURL;
        }

        /**
         *
         * @param imageURL
         * The imageURL
         */
        public void setImageURL(String imageURL) {
            this.imageURL = imageURL;
        }


}
