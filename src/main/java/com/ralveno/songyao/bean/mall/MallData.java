/*
 * Holds the mall's search URL, top link and bottom section. The bottom section nests HomeResponse
 * parts and a B2CDBMall of sale blocks. Both nested classes are inner rather than static, so
 * creating one needs an enclosing MallData instance. Java serialization of either one also writes
 * that enclosing instance.
 */
package com.ralveno.songyao.bean.mall;

import com.ralveno.songyao.response.HomeResponse;

import java.io.Serializable;

public class MallData implements Serializable {

    public String mallSearchUrl;

    public TopUrl topUrl;

    public MallBottom bottom;

    public class MallBottom implements Serializable {
        public int width;
        public int height;
        public HomeResponse.Hts hts;
        public String desc;
        public String url;
        public HomeResponse.Cate cate;
        public HomeResponse.Ueug ueug;
        public B2CDBMall b2cDdMall;
    }

    public class B2CDBMall implements Serializable {
        public String desc;
        public String descNew;
        public HotSale hotSale;
        public ThemeSale themeSale;
        public BrandRecommend brandRecommend;
        public BrandSale brandSale;
        public FlashSale flashSale;
    }
}
