/*
 * Request DTO base that carries paging values and the caller's identity, filled from the
 * "threadUserInfo" entry of the per-request RequestContext. verifyCurUser must run first: it
 * copies user and group ids onto this object, which setUserIsSuperAdmin and toBaseParam then read.
 * pageByList slices an in-memory list with the same pageSize/pageNumber. toBaseParam builds a
 * BaseParamVo subclass for lower layers.
 */
package com.teldatro.cloud.common.base;

import com.teldatro.cloud.DTO.ThreadUserDTO;
import com.teldatro.cloud.VO.TeldatroUserInfoEntity;
import com.teldatro.cloud.common.RequestContext;
import com.teldatro.cloud.exception.CloudWatchErrorCode;
import com.teldatro.cloud.exception.CloudWatchException;
import com.teldatro.module.shared.BaseResult;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import java.util.stream.Collectors;

@Data
public class BaseDTO  extends BaseModel {


    private Integer  pageSize;
    private Integer  pageNumber;
    private Integer enterpriseId;

    private Integer currentUserId;

    private Integer currentGroupId;

    private Integer currentIsAgency;

    private Boolean currentIsSuperAdmin;

    private Locale currentLocale;


    /**
     * Set to 1 by verifyCurUser whenever the user has a group id or no range was given.
     */
    private Integer bizDataRange;

    public BaseDTO(){

    }

    public BaseDTO( Integer pageSize,  Integer pageNumber){
        this.pageSize=pageSize;
        this.pageNumber=pageNumber;
    }

    /**
     * Fails with TOKEN_NOT_INVALID if any link from context to user id is null. Otherwise it
     * overwrites currentUserId and currentGroupId, so values the client sent are replaced. Returns
     * this for chaining.
     */
    public BaseDTO verifyCurUser() {
        ThreadUserDTO user = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        if (user == null || user.getUserData() ==null || user.getUserData().getData()==null|| user.getUserData().getData().getId()==null) {
            throw new CloudWatchException(CloudWatchErrorCode.TOKEN_NOT_INVALID);
        }
        TeldatroUserInfoEntity userInfo = user.getUserData().getData();
        setCurrentUserId(userInfo.getId());
        setCurrentGroupId(userInfo.getGroupId());
        // A group id forces the range to 1 even when the client supplied another value. Without a
        // group, a supplied range is kept.
        if(this.getCurrentGroupId() != null || this.getBizDataRange()==null ){
            this.setBizDataRange(1);
        }

        return this;
    }


    /**
     * Resolves the group in order: the thread user's group id, then the argument, then
     * this.enterpriseId. For example, with no thread user, getGroupId2(null) returns
     * this.enterpriseId.
     */
    public Integer getGroupId2(Integer enterpriseId ){
        ThreadUserDTO user = (ThreadUserDTO)RequestContext.getCurrentContext().getValue("threadUserInfo");
        if (user == null || user.getUserData() ==null || user.getUserData().getData()==null
                || user.getUserData().getData().getGroupId()==null) {
           return  enterpriseId == null ? this.getEnterpriseId() : enterpriseId ;
        }
        return  user.getUserData().getData().getGroupId();
    }


    /**
     * Agency values 1 or 2 mark a super admin without calling the function. Otherwise the function
     * is called only when currentUserId is set, so verifyCurUser should run first or the flag
     * stays false.
     */
    public BaseDTO setUserIsSuperAdmin(BiFunction<Integer,Integer, BaseResult<Boolean>> function){
        setCurrentIsSuperAdmin(false);
        if(this.getCurrentIsAgency() != null
                &&(this.getCurrentIsAgency()==1||this.getCurrentIsAgency()==2)){
            setCurrentIsSuperAdmin(true);

        }else if(this.getCurrentUserId()!=null){
            BaseResult<Boolean>  booleanBaseResult = function.apply(this.getCurrentUserId(),this.getCurrentGroupId());
            // An error result or null data is treated as a failed lookup and aborts, rather than
            // defaulting to false.
            if(booleanBaseResult.getIsError() || booleanBaseResult.getData() == null){
                throw new CloudWatchException(999, "获取当前用户信息失败");
            }
            setCurrentIsSuperAdmin(booleanBaseResult.getData());
        }
        return this;
    }

    public <E> PageVo<E> pageByList(List<E> list){
        PageVo<E> pageVo = new PageVo<>();
        if (list == null) {
            list = new ArrayList<>();
        }
        final Integer pageSize = this.getPageSize();
        final Integer pageNumber = this.getPageNumber();
        int total = list.size();
        pageVo.setTotal(total);
        //不分页
        if(pageSize == null || pageSize == -1){
            pageVo.setRecords(list);
        }else {
            // pageNumber is 1-based, and null or values below 1 mean the first page. Example:
            // pageSize 10, pageNumber 3, 25 items gives fromIndex 20, toIndex 25, and 5 records.
            int fromIndex = (pageNumber == null || pageNumber < 1 ? 0 : pageNumber - 1) * pageSize;
            // A page past the end yields empty records, while total still reports the full size.
            if (fromIndex >= total){
              pageVo.setRecords(new ArrayList<>());
            }else {
                int toIndex = Math.min(fromIndex + pageSize, total);
                List<E> pageList = list.stream().skip(fromIndex).limit((toIndex - fromIndex)).collect(Collectors.toList());
                pageVo.setRecords(pageList);
            }
        }
        return  pageVo;
    }

    /**
     * 将当前DTO对象转换为统一的业务请求对象
     */
    public <E extends BaseParamVo> E toBaseParam(Supplier<E> supplier){
        // Throws if there is no authenticated thread user. The enterprise id then comes from the
        // user's group, falling back to this DTO's enterpriseId. curGroupId is left unset.
        Integer userId = this.verifyCurUser().getCurrentUserId();
        Integer groupId= this.getGroupId2(null);
        final E baseParam = supplier.get();
        baseParam.setPageNumber(this.getPageNumber());
        baseParam.setPageSize(this.getPageSize());
        baseParam.setCurUserId(userId);
        baseParam.setEnterpriseId(groupId);
        return baseParam;
    }


}
