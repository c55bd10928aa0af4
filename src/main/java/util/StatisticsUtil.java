/*
 * Buffers statistics events in a local LitePal table and uploads them in batches. addEvent
 * serializes one StatisticsInfo to JSON, saves it as a SaveBean row and calls checkUpdateNum; once
 * the table holds 20 or more rows, every row is merged into one JSON array and sent as the signed
 * data parameter on an io thread. The table is emptied only when the server replies with status
 * success; otherwise the rows stay and are resent with later ones on the next check.
 */
package util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import javabean.SaveBean;
import javabean.StatisticsInfo;
import javabean.UpStaticsBean;

import network.ApiStores;
import network.AppClient;

import org.litepal.crud.DataSupport;

public class StatisticsUtil {

    public static void addEvent(String key, String id, String p,
                                String date, String count) {

        StatisticsInfo info = new StatisticsInfo();
        info.setKey(key);
        info.setId(id);
        info.setP(p);
        info.setDate(date);
        info.setCount(count);

        // toJsonString leaves out null fields and any property named saved, so unset values never
        // reach the stored row.
        String infoStr = FastJsonSdk.toJsonString(info);
        SaveBean saveBean = new SaveBean();
        saveBean.setSaveValue(infoStr);
        saveBean.save();

        checkUpdateNum();
    }

    /**
     * 检查数据 表中数据
     */
    public static void checkUpdateNum() {

        //查询所有数据
        int saveNum = DataSupport.count(SaveBean.class);
        List<SaveBean> saveBeans = DataSupport.findAll(SaveBean.class);

        // With 19 rows nothing is sent; the 20th addEvent brings the count to 20 and uploads all
        // rows. Both queries run synchronously on the calling thread.
        if (saveNum >= 20) {
            if (saveBeans != null) {
                String jsonStr = FastJsonSdk.getClickJsonListString(saveBeans);
                Common.Log('i',"StatisticsUtils -- "+jsonStr);
                upload(jsonStr);
            }
        }
    }

    /**
     * 上传点击数据
     *
     * @param content 需要上传的数据
     */
    private static void upload(String content) {
        Common.Log('e', "upload - content -" + content+"length =" + content.length());

        ApiStores apiStores = AppClient.retrofit().create(ApiStores.class);

        //组装请求的参数，带签名
        HashMap map = AppClient.getFixedMapParams();
        map.put("data", content);
        // The signature is computed over the fixed parameters plus data and only then added, so
        // sign is not part of its own input.
        String sign = AppClient.getDefaultSign(map);
        map.put("sign", sign);

        apiStores.upStaticsData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpStaticsBean>() {
                    @Override
                    public void accept(UpStaticsBean upStaticsBean) throws Exception {

                        // Only an explicit success status clears the table; errors land in the
                        // empty consumer below and leave the rows for a later upload.
                        if (upStaticsBean != null && upStaticsBean.getStatus().equals("success")) {
                            //清空表中所有数据
                            DataSupport.deleteAll(SaveBean.class);
                        }
                    }
                },new Consumer<Throwable>() {//Handle the error case
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 获取现在的时间 秒数
     *
     * @return 时间字符串
     */
    public static String getCurrentData(){
        // Integer division truncates to whole seconds, e.g. 1,234,567 ms gives "1234".
        return String.valueOf(System.currentTimeMillis()/ 1000);
    }
}
