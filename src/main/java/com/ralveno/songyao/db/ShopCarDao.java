/*
 * Keeps the shopping cart in the local t_product table, one row per product id and sku id pair,
 * and offers reads, writes and a sync against the server's product list. The query and write
 * methods each take a database from the one DatabaseHelper and run inside a transaction. They
 * catch exceptions and fall back to an empty or default result. Several methods filter on the
 * current shop id from AddressPreferences, so rows saved under another shop are left out of
 * findCurShopProducts and are not touched by updateShopCar or resetProducts. After a successful
 * write, addProduct also sets the needUpdateShopCar preference.
 */
package com.ralveno.songyao.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.commons.utils.PreferUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 购物车的数据库访问对象
 */

public final class ShopCarDao {

    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static ShopCarDao instance = null;
    /**
     * One helper for the DAO's whole lifetime; building it also runs the helper's
     * open-and-configure step.
     */
    private final DatabaseHelper dbHelper;

    private ShopCarDao() {
        this.dbHelper = new DatabaseHelper();
    }

    /**
     * Creates the instance on the first call; every later call returns that same object and its
     * helper.
     */
    public static ShopCarDao getInstance() {
        if (instance == null) {
            instance = new ShopCarDao();
        }
        return instance;
    }

    /**
     * 根据药品id获取剩余可购买的药品数
     */
    public final int getRemainingStock(ListProductBean product) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        int principal = 0;
        try {
            database.beginTransaction();

            // 查找之前保存的该药品
            Cursor cursor = database.query("t_product", null, " p_id = ? and p_sku_id = ? ", new String[] { product.id, product.sku_id }, null, null, null, null);
            if ((cursor != null) && cursor.moveToFirst()) {
                int buyCount = cursor.getInt(cursor.getColumnIndex("p_count"));
                cursor.close();
                database.setTransactionSuccessful();
                // The limit comes from the bean passed in, not from the stored p_max_count:
                // maxCount 5 with a stored p_count of 2 gives 3.
                principal = product.maxCount - buyCount;
            } else {
                // Nothing of this pair is in the cart yet, so the whole limit remains.
                principal = product.maxCount;
            }
        } catch (Exception pe) {
            // Any failure reports 0 remaining instead of throwing.
            return 0;
        } finally {
            database.endTransaction();
        }
        return principal;
    }

    /**
     * 获取店铺名
     */
    public final String getShopName(String shopId) {
        String shopName = "";
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        try {
            database.beginTransaction();
            // Takes s_name from the first cart row with this shop id; the result stays an empty
            // string when no row matches or the query fails.
            Cursor cursor = database.query("t_product", new String[] { "s_name" }, " s_id = ? ", new String[] { shopId }, null, null, null);
            if ((cursor != null) && cursor.moveToFirst()) {
                shopName = cursor.getString(cursor.getColumnIndex("s_name"));
                cursor.close();
            }
            database.setTransactionSuccessful();
        } catch (Exception pe) {
        } finally {
            database.endTransaction();
        }
        return shopName;

    }

    /**
     * 同步购物车
     */
    public final void updateShopCar(List<ListProductBean> serverProducts) {
        Log.v("ShopCarDao", "updateShopCar -------------> " + serverProducts);
        // Local rows are read first; each one is then matched against the server list and
        // rewritten through updateProductRow, which reaches only rows under the current shop id.
        List<ListProductBean> localProducts = findAllProducts();

        // 没有请求到任何商品,此时所有商品都不可用
        if ((serverProducts == null) || (serverProducts.size() == 0)) {
            // A max count of 0, the unchanged local price and a cleared goods id mark every local
            // row as unavailable.
            for (ListProductBean local : localProducts) {
                updateProductRow(local.id, local.sku_id, 0, local.productPrice, local.productPrice, "");
            }
            return;
        }

        ListProductBean remoteProduct = null;
        boolean remoteExisted = false;
        // A match needs both the sku id and the id, and the first server match wins. For example,
        // a local row priced 12.0 whose server copy costs 10.0 gets p_old_price 12.0 and p_price
        // 10.0, and its max count becomes the server's maxCount.
        for (ListProductBean localProduct : localProducts) {
            remoteExisted = false;
            for (Iterator<ListProductBean> iterator = serverProducts.iterator(); iterator.hasNext();) {
                remoteProduct = iterator.next();
                if (remoteProduct.sku_id.equals(localProduct.sku_id) && remoteProduct.id.equals(localProduct.id)) {
                    remoteExisted = true;
                    updateProductRow(localProduct.id, localProduct.sku_id, remoteProduct.maxCount, localProduct.productPrice, remoteProduct.productPrice, remoteProduct.goodsId);
                    break;
                }
            }

            // 服务器返回的数据中没有此商品 , 本地商品不可用
            if (!remoteExisted) {
                // Same zero-limit update as the empty-list case, but only for this one row.
                updateProductRow(localProduct.id, localProduct.sku_id, 0, localProduct.productPrice, localProduct.productPrice, "");
            }
        }
    }


    /**
     * 添加购物车商品,并记录标志位 needUpdateShopCar ，以便获取数据时强制更新购物车
     * 
     * @param product
     *            商品
     * @param buyCount
     *            这次增加的数量
     * @return 是否添加成功
     */
    public final boolean addProduct(ListProductBean product, int buyCount) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        try {
            String id = product.id;
            String skuId = product.sku_id;
            String goodsId = product.goodsId;

            // 累加先前的数量
            database.beginTransaction();
            // An existing row for the same id and sku id means the quantities are summed instead
            // of a second row being added.
            Cursor cursor = database.query("t_product", null, " p_id = ? and p_sku_id = ?", new String[] { id, skuId }, null, null, null);
            if ((cursor != null) && cursor.moveToFirst()) {
                int productCount = cursor.getInt(cursor.getColumnIndex("p_count"));
                ContentValues v = new ContentValues();
                // With 2 stored and buyCount 3, the row stores 5; the sum is not checked against
                // maxCount here.
                v.put("p_count", productCount + buyCount);
                // Limit, price, goods id, image, shop and specification are refreshed from the
                // bean, while the stored name keeps its first value.
                v.put("p_max_count", product.maxCount);
                v.put("p_price", product.productPrice);
                v.put("p_goods_id", goodsId);
                v.put("p_url", product.imgUrl);
                v.put("s_id", product.shopId);
                v.put("s_name", product.shopName);
                v.put("p_specification", product.productSpecifications);
                synchronized (DatabaseHelper.class) {
                    database.update("t_product", v, "p_id = ? and p_sku_id = ? ", new String[] { id, skuId });
                }
                cursor.close();
            } else {
                // This pair is added for the first time, so a new row takes buyCount as its count.
                ContentValues v = new ContentValues();
                v.put("p_id", product.id);
                v.put("p_sku_id", product.sku_id);
                v.put("p_goods_id", product.goodsId);
                v.put("p_name", product.name);
                v.put("p_url", product.imgUrl);
                v.put("p_price", product.productPrice);
                v.put("p_specification", product.productSpecifications);
                v.put("p_count", buyCount);
                v.put("p_max_count", product.maxCount);
                v.put("s_id", product.shopId);
                v.put("s_name", product.shopName);
                synchronized (DatabaseHelper.class) {
                    database.insert("t_product", null, v);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception pe) {
            // On failure the transaction rolls back and the preference below stays unset.
            return false;
        } finally {
            database.endTransaction();
        }
        // Reached only after the write has committed.
        PreferUtils.putBoolean("needUpdateShopCar", true);
        return true;
    }

    /**
     * 删除购物车中的一件商品
     * 
     * @param pid
     *            商品id,用于查找商品
     * @return 是否成功
     */
    public final boolean deleteProduct(String pid, String skuId) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        boolean isSuccess = false;
        try {
            database.beginTransaction();
            synchronized (DatabaseHelper.class) {
                // Removes every row for the pair. isSuccess only means no exception was thrown, so
                // it is also true when nothing matched.
                database.delete("t_product", " p_id = ? and p_sku_id = ?", new String[] { pid, skuId });
            }
            database.setTransactionSuccessful();
            isSuccess = true;
        } catch (Exception pe) {
        } finally {
            database.endTransaction();
        }
        return isSuccess;
    }

    /**
     * 设置购物车中商品的购买数量
     * 
     * @param product
     *            商品
     * @param buyCount
     *            新的购买数量
     */
    public final void updateBuyCount(ListProductBean product, int buyCount) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        try {
            String id = product.id;
            String skuId = product.sku_id;
            database.beginTransaction();
            Cursor cursor = database.query("t_product", null, " p_id = ? and p_sku_id = ? ", new String[] { id, skuId }, null, null, null);
            // Only an existing row is changed; if there is no row, nothing is inserted.
            if ((cursor != null) && cursor.moveToFirst()) {
                ContentValues v = new ContentValues();
                // Replaces the count instead of adding to it as addProduct does, so passing 4
                // stores exactly 4.
                v.put("p_count", buyCount);
                v.put("p_max_count", product.maxCount);
                v.put("p_goods_id", product.goodsId);
                synchronized (DatabaseHelper.class) {
                    database.update("t_product", v, " p_id = ? and p_sku_id = ?  ", new String[] { id, skuId });
                }
                cursor.close();
                database.setTransactionSuccessful();
            }
        } catch (Exception pe) {
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 将购物车内所有商品的药店id和药店名更新为指定值
     */
    public final void updateShopIdAndName(String shopId, String shopName) {
        Log.v("ShopCarDao", "updateShopIdAndName ------------->  shopId " + shopId + " shopName " + shopName);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            db.beginTransaction();
            ContentValues v = new ContentValues();
            v.put("s_id", shopId);
            v.put("s_name", shopName);
            synchronized (DatabaseHelper.class) {
                // A null where clause updates every row, so all cart items now carry this shop id;
                // they then match the current-shop filters only if it equals
                // AddressPreferences.getShopId().
                db.update("t_product", v, null, null);
            }
            db.setTransactionSuccessful();
        } catch (Exception pe) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 更新数据
     * 
     * @param pid
     *            商品id
     * @param skuId
     *            商品skuId
     * @param maxCount
     *            最高购买数量
     * @param oldPrice
     *            原价格
     * @param price
     *            商品价格
     * @param goodsId
     *            商品ID
     */
    private void updateProductRow(String pid, String skuId, int maxCount, String oldPrice, String price, String goodsId) {
        Log.v("ShopCarDao", "updateShopIdStockGoodsId ------------->  pid " + pid + " skuId " + skuId + " curStock " + maxCount + " oldPrice " + oldPrice + " newPrice " + price
                + " goodsId " + goodsId);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            db.beginTransaction();
            ContentValues v = new ContentValues();
            // A maxCount of 0 is what updateShopCar writes for products the server no longer
            // returns.
            v.put("p_max_count", maxCount);
            v.put("p_price", price);
            // updateShopCar passes the local price here and the server price as price;
            // resetProducts passes the same value for both.
            v.put("p_old_price", oldPrice);
            v.put("p_goods_id", goodsId);
            synchronized (DatabaseHelper.class) {
                // Only rows under the current shop id match, so the same pair saved under another
                // shop stays unchanged.
                db.update("t_product", v, "p_id =? and p_sku_id = ? and s_id = ? ", new String[] { pid, skuId, AddressPreferences.getShopId() });
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 将当前购物车的所有药品恢复成可购买状态
     */
    public final void resetProducts(List<ListProductBean> localProducts) {
        for (ListProductBean local : localProducts) {
            // Writes back each bean's own maxCount and goodsId, and its price as both old and new
            // price, which undoes the zero limit that updateShopCar sets. Like updateShopCar, it
            // reaches only current-shop rows.
            updateProductRow(local.id, local.sku_id, local.maxCount, local.productPrice, local.productPrice, local.goodsId);
        }
    }

    /**
     * 获取购物车内所有商品
     */
    public final List<ListProductBean> findAllProducts() {
        Log.v("ShopCarDao", "findAllProducts -------------> ");
        List<ListProductBean> products = new ArrayList<ListProductBean>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            db.beginTransaction();
            // Reads every row, with no filter and no ordering.
            Cursor c = db.query("t_product", null, null, null, null, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    // p_old_price is not read, so each bean's oldPrice keeps its default.
                    ListProductBean product = new ListProductBean();
                    product.name = c.getString(c.getColumnIndex("p_name"));
                    product.id = c.getString(c.getColumnIndex("p_id"));
                    product.sku_id = c.getString(c.getColumnIndex("p_sku_id"));
                    product.goodsId = c.getString(c.getColumnIndex("p_goods_id"));
                    product.productPrice = c.getString(c.getColumnIndex("p_price"));
                    product.productSpecifications = c.getString(c.getColumnIndex("p_specification"));
                    product.buyCount = c.getInt(c.getColumnIndex("p_count"));
                    product.maxCount = c.getInt(c.getColumnIndex("p_max_count"));
                    product.imgUrl = c.getString(c.getColumnIndex("p_url"));
                    product.shopId = c.getString(c.getColumnIndex("s_id"));
                    product.shopName = c.getString(c.getColumnIndex("s_name"));
                    products.add(product);
                }
                c.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception pe) {
        } finally {
            db.endTransaction();
        }
        return products;
    }

    /**
     * 获取当前购物车内药店的所有商品
     */
    public final List<ListProductBean> findCurShopProducts() {
        Log.v("ShopCarDao", "findCurShopProducts -------------> ");
        List<ListProductBean> products = new ArrayList<ListProductBean>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            db.beginTransaction();
            // Same row-to-bean mapping as findAllProducts, limited to rows whose s_id equals the
            // current shop id.
            Cursor c = db.query("t_product", null, " s_id = ? ", new String[] { AddressPreferences.getShopId() }, null, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    ListProductBean product = new ListProductBean();
                    product.name = c.getString(c.getColumnIndex("p_name"));
                    product.id = c.getString(c.getColumnIndex("p_id"));
                    product.sku_id = c.getString(c.getColumnIndex("p_sku_id"));
                    product.goodsId = c.getString(c.getColumnIndex("p_goods_id"));
                    product.productPrice = c.getString(c.getColumnIndex("p_price"));
                    product.productSpecifications = c.getString(c.getColumnIndex("p_specification"));
                    product.buyCount = c.getInt(c.getColumnIndex("p_count"));
                    product.maxCount = c.getInt(c.getColumnIndex("p_max_count"));
                    product.imgUrl = c.getString(c.getColumnIndex("p_url"));
                    product.shopId = c.getString(c.getColumnIndex("s_id"));
                    product.shopName = c.getString(c.getColumnIndex("s_name"));
                    products.add(product);
                }
                c.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception pe) {
        } finally {
            db.endTransaction();
        }
        return products;
    }

    /**
     * 判断购物车内是否有当前药店以外的商品
     */
    public final boolean hasOtherShopProducts() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            db.beginTransaction();
            // Any row with a different s_id gives true. In SQL a NULL s_id does not satisfy !=, so
            // such rows are not counted.
            Cursor c = db.query("t_product", null, " s_id != ?", new String[] { AddressPreferences.getShopId() }, null, null, null, null);
            if (c != null) {
                if (c.getCount() > 0) {
                    c.close();
                    db.setTransactionSuccessful();
                    return true;
                }
                c.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception pe) {
        } finally {
            db.endTransaction();
        }
        // False when no other-shop row exists or when the query failed.
        return false;
    }

    /**
     * 获取购物车内商品条数
     */
    public final String findShopCarSize() {
        Log.v("ShopCarDao", "findShopCarSize -------------> ");
        int allProductCount = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            db.beginTransaction();
            synchronized (DatabaseHelper.class) {
                Cursor cursor = db.query("t_product", null, null, null, null, null, null);
                if (cursor != null) {
                    // Counts rows, meaning distinct id and sku pairs, not units: two rows with
                    // counts 3 and 1 return "2".
                    allProductCount = cursor.getCount();
                    cursor.close();
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception pe) {
        } finally {
            db.endTransaction();
        }
        return String.valueOf(allProductCount);
    }
}
