/*
 * A list response of orders. Amounts, timestamps and server details are Strings, pay_status and
 * order_status are ints, and goods_list carries the goods images.
 */
package com.zenrenix.team.live.bean;

import java.util.ArrayList;

public class OrderDao extends BaseList<OrderDao.Order> {


    public class Order {

        public String id;
        public String order_amount;
        public String created_at;
        public String cancel_time;
        public int pay_status;
        public String arr_time;
        public String supplier_mobile;
        public String pay_time;
        public String server_id;
        public String num;
        public String finish_time;
        public String server_name;
        public int order_status;
        public String ser_time;
        public String server_login;
        public String start_time;
        public String sup_time;
        public String server_img;
        public ArrayList<GoodList> goods_list;

        /**
         * back_amount is the only numeric amount. It starts at 0.00 on construction, while
         * order_amount stays text.
         */
        public double back_amount=0.00;

        /**
         * Each goods entry keeps only its image url; any other keys in the entry are ignored when
         * parsed.
         */
        public class GoodList {
            public String goods_img;
        }
    }
}
