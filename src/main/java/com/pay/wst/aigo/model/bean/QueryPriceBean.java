/*
 * Read-only Gson model of the price query: a status, a message and a nested list of stations, each
 * with oil grades, prices and pump gun numbers.
 */
package com.pay.wst.aigo.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * ty/queryPrice response, filled by Gson: result 1 carries an error in msg, result 0 the stations in data.
 */
public class QueryPriceBean implements Serializable {

    private int result;
    private String msg;
    /**
     * Stays null if the JSON has no data key, so check result first.
     */
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One station: its name and the grades it sells.
     */
    public static class DataBean implements Serializable {

        private String gasName;
        private List<OilPriceListBean> oilPriceList;

        public String getGasName() {
            return gasName;
        }

        public List<OilPriceListBean> getOilPriceList() {
            return oilPriceList;
        }

        /**
         * oilType 1 is petrol, 2 diesel, anything else gas; priceYfq is the price per litre.
         */
        public static class OilPriceListBean implements Serializable {

            private String oilName;
            private int oilType;
            /**
             * Kept as text, so callers must parse it before doing any arithmetic.
             */
            private String priceYfq;
            /**
             * Gun numbers listed under this grade.
             */
            private List<GunNosBean> gunNos;

            public String getOilName() {
                return oilName;
            }

            public int getOilType() {
                return oilType;
            }

            public String getPriceYfq() {
                return priceYfq;
            }

            public List<GunNosBean> getGunNos() {
                return gunNos;
            }

            public static class GunNosBean implements Serializable {

                private int gunNo;

                public int getGunNo() {
                    return gunNo;
                }
            }
        }
    }
}
