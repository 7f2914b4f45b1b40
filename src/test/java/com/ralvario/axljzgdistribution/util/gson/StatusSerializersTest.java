package com.ralvario.axljzgdistribution.util.gson;

import com.google.gson.Gson;
import com.ralvario.axljzgdistribution.api.ApiClient;
import com.ralvario.axljzgdistribution.bean.CustomerDetails;
import com.ralvario.axljzgdistribution.bean.CustomerListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StatusSerializersTest {

    @Test
    public void customerStatusCodesZeroToSixReadAndWriteBothEnums() {
        Gson gson = ApiClient.getGson();
        String[] labels = {"等待审核", "审核通过", "审核不通过", "成交", "取消订单", "流单", "非法"};
        for (int code = 0; code <= 6; code++) {
            CustomerListItem.CustomerStatus listStatus = gson.fromJson(String.valueOf(code), CustomerListItem.CustomerStatus.class);
            CustomerDetails.CustomerStatus detailsStatus = gson.fromJson(String.valueOf(code), CustomerDetails.CustomerStatus.class);
            assertEquals(labels[code], listStatus.toString());
            assertEquals(labels[code], detailsStatus.toString());
            assertEquals(String.valueOf(code), gson.toJson(listStatus));
            assertEquals(String.valueOf(code), gson.toJson(detailsStatus));
        }
        assertNull(gson.fromJson("7", CustomerListItem.CustomerStatus.class));
        assertNull(gson.fromJson("7", CustomerDetails.CustomerStatus.class));
    }
}
