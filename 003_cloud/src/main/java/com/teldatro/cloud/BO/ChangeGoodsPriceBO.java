package com.teldatro.cloud.BO;

import lombok.Data;

/**
 * 修改门店商品售价, 原样发给商城
 */
@Data
public class ChangeGoodsPriceBO {
}
