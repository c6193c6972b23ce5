/*
 * Models a response carrying a message, an int result and a list of gas station entries. Each
 * entry is a DataBean with region codes, address, coordinates, logos, type and distance. Both
 * classes implement Serializable, so instances can go through Java serialization as long as the
 * list held in data is itself serializable. Every field starts at null or zero and is reached only
 * through its getter and setter.
 */
package com.pay.wst.aigo.model.bean;

import java.io.Serializable;
import java.util.List;

public class GasListBean implements Serializable{

    private String msg;
    private int result;
    /**
     * Null until setData is called; getData hands back this same list, so callers share it.
     */
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so it needs no outer GasListBean instance and serializes on its own.
     */
    public static class DataBean implements Serializable {

        private String gasLogoSmall;
        /**
         * isInvoice is an int, not a boolean; no meaning is given to its values here.
         */
        private int isInvoice;
        /**
         * Stored as given; nothing in this class derives it from the coordinates.
         */
        private double distance;
        private String gasName;
        /**
         * Province, city and county codes are ints, so they cannot keep leading zeros.
         */
        private int provinceCode;
        private int cityCode;
        private String gasAddress;
        /**
         * gasId is a string, while id below is a separate int field.
         */
        private String gasId;
        private int countyCode;
        /**
         * Latitude and longitude are kept as strings and must be parsed before any numeric use.
         */
        private String gasAddressLatitude;
        private int gasType;
        private String gasLogoBig;
        private int id;
        private String gasAddressLongitude;

        public String getGasLogoSmall() {
            return gasLogoSmall;
        }

        public void setGasLogoSmall(String gasLogoSmall) {
            this.gasLogoSmall = gasLogoSmall;
        }

        public int getIsInvoice() {
            return isInvoice;
        }

        public void setIsInvoice(int isInvoice) {
            this.isInvoice = isInvoice;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public String getGasName() {
            return gasName;
        }

        public void setGasName(String gasName) {
            this.gasName = gasName;
        }

        public int getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(int provinceCode) {
            this.provinceCode = provinceCode;
        }

        public int getCityCode() {
            return cityCode;
        }

        public void setCityCode(int cityCode) {
            this.cityCode = cityCode;
        }

        public String getGasAddress() {
            return gasAddress;
        }

        public void setGasAddress(String gasAddress) {
            this.gasAddress = gasAddress;
        }

        public String getGasId() {
            return gasId;
        }

        public void setGasId(String gasId) {
            this.gasId = gasId;
        }

        public int getCountyCode() {
            return countyCode;
        }

        public void setCountyCode(int countyCode) {
            this.countyCode = countyCode;
        }

        public String getGasAddressLatitude() {
            return gasAddressLatitude;
        }

        public void setGasAddressLatitude(String gasAddressLatitude) {
            this.gasAddressLatitude = gasAddressLatitude;
        }

        public int getGasType() {
            return gasType;
        }

        public void setGasType(int gasType) {
            this.gasType = gasType;
        }

        public String getGasLogoBig() {
            return gasLogoBig;
        }

        public void setGasLogoBig(String gasLogoBig) {
            this.gasLogoBig = gasLogoBig;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGasAddressLongitude() {
            return gasAddressLongitude;
        }

        public void setGasAddressLongitude(String gasAddressLongitude) {
            this.gasAddressLongitude = gasAddressLongitude;
        }

        /**
         * Prints every DataBean field with its value, wrapping string fields in single quotes, so
         * a null string shows as 'null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "gasLogoSmall='" + gasLogoSmall + '\'' +
                    ", isInvoice=" + isInvoice +
                    ", distance=" + distance +
                    ", gasName='" + gasName + '\'' +
                    ", provinceCode=" + provinceCode +
                    ", cityCode=" + cityCode +
                    ", gasAddress='" + gasAddress + '\'' +
                    ", gasId='" + gasId + '\'' +
                    ", countyCode=" + countyCode +
                    ", gasAddressLatitude='" + gasAddressLatitude + '\'' +
                    ", gasType=" + gasType +
                    ", gasLogoBig='" + gasLogoBig + '\'' +
                    ", id=" + id +
                    ", gasAddressLongitude='" + gasAddressLongitude + '\'' +
                    '}';
        }
    }
}
