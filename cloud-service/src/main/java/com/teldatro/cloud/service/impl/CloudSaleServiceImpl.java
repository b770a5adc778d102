/*
 * Builds a store's sales summary and its top products and top clients from a remote sales service,
 * after normalising the caller's date range. Every public query first passes through
 * validateQuery, which changes the given query in place: it takes the range from a stored
 * client-store record when a cloud id is set, defaults empty bounds to today, and widens date-only
 * values to whole-day bounds. Only then is the query converted into the remote request form.
 * selectSaleBaseInfo issues five remote calls, each returning a Future, before it waits on any of
 * them, then copies whatever data came back into one summary object.
 */
package com.teldatro.cloud.service.impl;

import com.teldatro.cloud.DTO.ClientWanJiDTO;
import com.teldatro.cloud.DTO.CloudStoreDTO;
import com.teldatro.cloud.DTO.NumberWanJiDTO;
import com.teldatro.cloud.DTO.ProductWanJiDTO;
import com.teldatro.cloud.DTO.ThreadUserDTO;
import com.teldatro.cloud.VO.CloudSaleBaseVO;
import com.teldatro.cloud.VO.CloudSaleClientVO;
import com.teldatro.cloud.VO.CloudSaleProductVO;
import com.teldatro.cloud.base.ResponseBaseParent;
import com.teldatro.cloud.common.RequestContext;
import com.teldatro.cloud.common.TimeService;
import com.teldatro.cloud.dao.state.CloudClientStoreDao;
import com.teldatro.cloud.entity.CloudClientStoreDO;
import com.teldatro.cloud.query.CloudRangeQuery;
import com.teldatro.cloud.query.WanJiMonthSaleQuery;
import com.teldatro.cloud.query.WanJiStoreQuery;
import com.teldatro.cloud.service.CloudSaleService;
import com.teldatro.cloud.verify.ValidationUtils;
import com.teldatro.cloud.wanji.WanJiForeignService;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CloudSaleServiceImpl implements CloudSaleService {
    private final static Logger log = LoggerFactory.getLogger(CloudSaleServiceImpl.class);

    @Autowired
    private WanJiForeignService foreignService;


    @Autowired
    private CloudClientStoreDao cloudClientStoreDao;

    @Override
    public CloudSaleBaseVO selectSaleBaseInfo(CloudRangeQuery query) {
        // Must run before the conversion below, because it rewrites the start and end dates that
        // the remote query is built from.
        validateQuery(query);

        // The current user must be in the request context, because its group id is dereferenced
        // when the store query is built.
        ThreadUserDTO threadUserDTO = (ThreadUserDTO)  RequestContext.getCurrentContext().getValue("threadUserInfo");

        CloudSaleBaseVO saleBaseVO = new CloudSaleBaseVO();

        WanJiMonthSaleQuery wanJiMonthSaleQueryDTO = WanJiMonthSaleQuery.fromCloudRangeQuery(query);


        // All four counters are requested before any result is awaited, so waiting for them
        // happens in one place inside the try block.
        Future<ResponseBaseParent<NumberWanJiDTO>> orderNum = foreignService.queryCloudOrder(wanJiMonthSaleQueryDTO);
        Future<ResponseBaseParent<NumberWanJiDTO>> clientNum = foreignService.queryCloudClient(wanJiMonthSaleQueryDTO);
        Future<ResponseBaseParent<NumberWanJiDTO>> saleNum = foreignService.queryCloudSales(wanJiMonthSaleQueryDTO);
        Future<ResponseBaseParent<NumberWanJiDTO>> enterNum = foreignService.enterAmount(wanJiMonthSaleQueryDTO);

        saleBaseVO.setStoreId(query.getStoreId());
        WanJiStoreQuery storeQuery = new WanJiStoreQuery();
        storeQuery.setWdzDeptId(query.getStoreId());
        // The enterprise id sent for the store lookup is the user's group id converted to a
        // string.
        storeQuery.setWdzEntId(String.valueOf(threadUserDTO.getUserData().getData().getGroupId()));

        Future<ResponseBaseParent<CloudStoreDTO>> cloudStore = foreignService.queryStore(storeQuery);

        try {
            // A field is set only when both the response and its data are non-null, so a missing
            // answer leaves that field at its default instead of failing the whole summary.
            if(cloudStore.get()!=null&&cloudStore.get().getData()!=null) {
                saleBaseVO.setStoreName(cloudStore.get().getData().getName());
            }

            if(orderNum.get()!=null&&orderNum.get().getData()!=null){
                // The count is narrowed to int here and for the client and person counts, while
                // the sales amount keeps the type returned by getNum.
                saleBaseVO.setOrderNumMonth((int) orderNum.get().getData().getNum());
            }

            if(saleNum.get()!=null&&saleNum.get().getData()!=null){
                saleBaseVO.setSaleCloudMonth(saleNum.get().getData().getNum());
            }

            if(clientNum.get()!=null&&clientNum.get().getData()!=null) {
                saleBaseVO.setNewClientMonth((int) clientNum.get().getData().getNum());
            }

            if(enterNum.get()!=null&&enterNum.get().getData()!=null) {
                saleBaseVO.setPersonNumMonth((int) enterNum.get().getData().getNum());
            }
            return saleBaseVO;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public  List<CloudSaleProductVO> selectSaleProduct(CloudRangeQuery query){
        validateQuery(query);

        WanJiMonthSaleQuery wanJiMonthSaleQueryDTO =  WanJiMonthSaleQuery.fromCloudRangeQueryTop(query);

        ResponseBaseParent<List<ProductWanJiDTO>> response = foreignService.queryGoodsTop(wanJiMonthSaleQueryDTO);

        // The response is dereferenced directly, so the remote call must return a response object.
        List<ProductWanJiDTO> responseResult =  response.getData();

        return CloudSaleProductVO.fromProductWanJiDTO(responseResult);
    }

    @Override
    public List<CloudSaleClientVO> selectSaleClient(CloudRangeQuery query){
        validateQuery(query);

        WanJiMonthSaleQuery wanJiMonthSaleQuery =  WanJiMonthSaleQuery.fromCloudRangeQueryTop(query);

        ResponseBaseParent<List<ClientWanJiDTO>> response =  foreignService.queryClientTop(wanJiMonthSaleQuery);

        List<ClientWanJiDTO>  responseResult = response.getData();

        return CloudSaleClientVO.fromClientWanJiDTO(responseResult);
    }

    @Override
    public void validateQuery(CloudRangeQuery query) {
        // Parameter checks run first, before any database lookup or date defaulting.
        ValidationUtils.verifyParams(query);

        // With a cloud id whose record exists, the record's start and end replace any dates the
        // caller sent; a record with no end time is treated as open up to the current time. An
        // unknown id leaves the caller's dates unchanged.
        if(StringUtils.isNotEmpty(query.getCloudId())) {
            CloudClientStoreDO  cloudClientStoreDO  = cloudClientStoreDao.selectById(query.getCloudId());
            if(cloudClientStoreDO!=null) {
                query.setStartDate(cloudClientStoreDO.getStartTime());
                if (StringUtils.isNotEmpty(cloudClientStoreDO.getEndTime())) {
                    query.setEndDate(cloudClientStoreDO.getEndTime());
                } else {
                    query.setEndDate(TimeService.getTime());
                }
            }
        }

        if(StringUtils.isEmpty(query.getStartDate())){
            query.setStartDate(TimeService.getDate()+" 00:00:00");
        }

        if(StringUtils.isEmpty(query.getEndDate())){
            query.setEndDate(TimeService.getDate()+" 23:59:59");
        }

        // A full timestamp in the form yyyy-MM-dd HH:mm:ss has 19 characters. A shorter value
        // keeps only its first 10 characters and becomes the start of that day, so yyyy-MM-dd
        // becomes yyyy-MM-dd 00:00:00. A value shorter than 10 characters makes substring throw
        // StringIndexOutOfBoundsException.
        if(query.getStartDate().length()<19){
            query.setStartDate(query.getStartDate().substring(0,10)+" 00:00:00");
        }

        // The end bound gets the same treatment but is widened to the last second of its day.
        if(query.getEndDate().length()<19){
            query.setEndDate(query.getEndDate().substring(0,10)+" 23:59:59");
        }
    }

}
