package com.teldatro.cloud.mater;

import com.dtflys.forest.annotation.BaseRequest;
import com.dtflys.forest.annotation.Get;
import com.dtflys.forest.annotation.Header;
import com.dtflys.forest.annotation.JSONBody;
import com.dtflys.forest.annotation.Post;
import com.teldatro.cloud.BO.DepartmentBizPojo;
import com.teldatro.cloud.BO.DepartmentPojo;
import com.teldatro.cloud.BO.EnterpriseConfigPojo;
import com.teldatro.cloud.BO.OutLineDeviceBo;
import com.teldatro.cloud.BO.UsersPojo;
import com.teldatro.cloud.DTO.GetDepartmentInfoDTO;
import com.teldatro.cloud.DTO.MasterStoreInfo;
import com.teldatro.cloud.DTO.RealGG;
import com.teldatro.cloud.Mo.DepartmentPageListMo;
import com.teldatro.cloud.VO.GetMyInfoVo;
import com.teldatro.cloud.VO.GetSelectDepByUserIdVo;
import com.teldatro.cloud.VO.MasterDepartmentWatchVO;
import com.teldatro.cloud.base.PageInfo;
import com.teldatro.cloud.common.base.PageVo;
import com.teldatro.cloud.entity.HttpResponseEntity;
import com.teldatro.cloud.interceptor.TimeForeignInterceptor;

import java.util.List;

/**
 * Uses the same deviceApiUrl base as DeviceService, but reaches the organize, device and privilege
 * services through path prefixes. The {n} placeholders count every argument, including an
 * Ovo-Authorization header parameter. That is why methods taking the header first start at {1};
 * for example, isSuperAdmin("t", 3, 7) sends userId=3&groupId=7. Reordering or inserting
 * parameters shifts these indices and silently sends wrong query values. Some query names differ
 * from the parameter names: dutyGuardEnabled goes out as dutyGuardStatus, isAllow as status,
 * current and size as pageNumber and pageSize, and keyword as depName. The two getUserById
 * overloads are told apart only by their Java signatures, one taking a JSON list body and the
 * other a userId query value. String values such as shopName and depName are placed into the URL
 * template as given.
 */
@BaseRequest(baseURL = "#{deviceApiUrl}" ,interceptor = TimeForeignInterceptor.class)
public interface MasterStrokeService {


    /**
     * 通过用户Id查询用户详细信息
     * @param authorization 用户校验串ovo
     * @return GetMyInfoVo
     */
    @Get(url = "/teldatro-organize/enterprise/getMyInfo",
            contentType = "application/x-www-form-urlencoded")
    RealGG<GetMyInfoVo> getMyInfo(@Header("Ovo-Authorization")  String authorization);

    /**
     * getSelectDepByUserId
     *
     * @param authorizationHeader String
     * @param groupId             Integer
     * @param userId              Integer
     * @param keyword             String
     * @return HttpResponseEntity<List<GetSelectDepByUserIdVo>>
     */
    @Get(url = "/teldatro-organize/departments/getSelectDepByUserId?groupId={1}&userId={2}&depName={3}")
    HttpResponseEntity<List<GetSelectDepByUserIdVo>> getSelectDepByUserId(@Header("Ovo-Authorization") String authorizationHeader,
                                                                          Integer groupId, Integer userId, String keyword);

    /**
     * getDepartmentsByWatch  巡检
     *
     * @param pageNumber         Integer
     * @param pageSize           Integer
     * @param enterpriseId       String
     * @param dutyGuardServiceOn Integer
     * @return HttpResponseEntity<MasterDepartmentWatchVO>
     */
    @Get(url = "/teldatro-organize/feign/department/getDepartmentsByWatch?pageNumber={0}&pageSize={1}&enterpriseId={2}&dutyGuardServiceOn={3}")
    HttpResponseEntity<MasterDepartmentWatchVO> getDepartmentsByWatch(Integer pageNumber, Integer pageSize, String enterpriseId, Integer dutyGuardServiceOn);

    /**
     * switchDutyGuardStatus  修改状态
     *
     * @param depId            String
     * @param dutyGuardEnabled String
     * @return HttpResponseEntity<String>
     */
    @Post(value = "/teldatro-organize/feign/department/switchDutyGuardStatus?depId={0}&dutyGuardStatus={1}")
    HttpResponseEntity<String> switchDutyGuardStatus(String depId, String dutyGuardEnabled);

    /**
     * getDepartmentInfoByIds  根据id获取门店信息
     *
     * @param depIds List<Integer>
     * @return List<MasterStoreInfo>
     */
    @Post(value = "/teldatro-organize/feign/department/getDepartmentInfoByIds")
    HttpResponseEntity<List<MasterStoreInfo>> getDepartmentInfoByIds(@JSONBody List<Integer> depIds);

    /**
     * getDepIdsByEnterpriseId  getDepIdsByEnterpriseId
     *
     * @param enterpriseId Integer
     * @return HttpResponseEntity<List<Integer>>
     */
    @Post(value = "/teldatro-organize/feign/department/getDepIdsByEnterpriseId?enterpriseId={0}")
    HttpResponseEntity<List<Integer>> getDepIdsByEnterpriseId(Integer enterpriseId);

    /**
     * outLineDevice  解绑设备
     *
     * @param outLineDeviceOptBo OutLineDeviceBo
     * @return HttpResponseEntity<String>
     */
    @Post(value = "/teldatro-device/devices/outLineDevice")
    HttpResponseEntity<String> outLineDevice(@Header("Ovo-Authorization") String authorization,@JSONBody OutLineDeviceBo outLineDeviceOptBo);

    /**
     * getDepartmentInfoById 获取门店信息
     *
     * @param depId Integer
     * @return HttpResponseEntity<GetDepartmentInfoDTO>
     */
    @Get(url = "/teldatro-organize/feign/department/getDepartmentInfoById?depId={1}",
            contentType = "application/json")
    HttpResponseEntity<GetDepartmentInfoDTO> getDepartmentInfoById(@Header("Ovo-Authorization") String authorization,
                                                                   Integer depId);

    /**
     * getUserById 根据id获取用户信息
     *
     * @param userIds List<Integer>
     * @return HttpResponseEntity<List<UsersPojo>>
     */
    @Post(url = "/teldatro-organize/feign/user/getUserByIdList")
    HttpResponseEntity<List<UsersPojo>> getUserById(@JSONBody List<Integer> userIds);

    /**
     * 根据id获取门店信息
     *
     * @param depIds List<Integer>
     * @return HttpResponseEntity<List<DepartmentPojo>>
     */
    @Post(url = "/teldatro-organize/feign/department/getDepartmentByIds")
    HttpResponseEntity<List<DepartmentPojo>> getDepartmentByIds(@JSONBody List<Integer> depIds);

    /**
     * getEnterpriseByIdsApi  根据id获取企业信息
     * @param groupIds List<Integer>
     * @return HttpResponseEntity<List<EnterpriseConfigPojo>>
     */
    @Post(value = "/teldatro-organize/feign/enterpriseGroups/getEnterpriseByIdsApi")
    HttpResponseEntity<List<EnterpriseConfigPojo>> getEnterpriseByIdsApi(@JSONBody List<Integer> groupIds);

    /**
     * updateDutyGuardApplicationStatus  修改当前用户审批状态
     * @param authorization String
     * @param depId         Integer
     * @param isAllow       Integer
     * @return HttpResponseEntity
     */
    @Post(value = "/teldatro-organize/departments/updateDutyGuardApplicationStatus?depId={1}&status={2}")
    HttpResponseEntity updateDutyGuardApplicationStatus(@Header("Ovo-Authorization") String authorization,Integer depId, Integer isAllow);

    /**
     * getDepartmentByShopId 获取门店信息
     * @param groupId Integer
     * @param shopId String
     * @return HttpResponseEntity<DepartmentPojo>
     */
    @Get(value = "/teldatro-organize/feign/department/getDepartmentByShopId?groupId={0}&shopId={1}")
    HttpResponseEntity<DepartmentPojo> getDepartmentByShopId(Integer groupId, String shopId);

    /**
     * 获取值班门店配置
     * @param authorization String
     * @param current Integer
     * @param size Integer
     * @param shopName String
     * @param enterpriseId Integer
     * @return HttpResponseEntity
     */
    @Get(value = "/teldatro-organize/departments/getOnDutyGuardDepartments?pageNumber={1}&pageSize={2}&shopName={3}&enterpriseId={4}")
    HttpResponseEntity<PageInfo<GetDepartmentInfoDTO>> getOnDutyGuardDepartments(@Header("Ovo-Authorization") String authorization,Integer current,
                                                                                 Integer size, String shopName, Integer enterpriseId);


    /**
     * getPrivilegeDepPojoByUserIdAndGroupId   通过用户id和企业id获取有权限的门店列表
     * @param userId Integer
     * @param groupId Integer
     * @param filterClosedShops Boolean
     * @return HttpResponseEntity
     */
    @Get(value = "/teldatro-organize/feign/UserDepPrivilege/getPrivilegeDepPojoByUserIdAndGroupId?userId={0}&groupId={1}&filterClosedShops={2}")
    HttpResponseEntity<List<DepartmentPojo>> getPrivilegeDepPojoByUserIdAndGroupId(Integer userId, Integer groupId, Boolean filterClosedShops);


    /**
     * isSuperAdmin  判断用户是不是超级管理员
     * @param authorization String
     * @return HttpResponseEntity
     */
    @Get(value = "/teldatro-privilege/user/isSuperAdmin?userId={1}&groupId={2}")
    HttpResponseEntity<Boolean> isSuperAdmin(@Header("Ovo-Authorization") String authorization,Integer userId, Integer groupId);


    /**
     * 根据企业id获取门店信息
     * @param ovo String
     * @param depName 门店筛选条件
     * @param groupId 企业或者集团id
     * @return HttpResponseEntity<List<GetDepartmentInfoDTO>>
     */
    @Get(value = "/teldatro-organize/feign/department/getDeptListByGroupIdAndName?depName={1}&groupId={2}")
    HttpResponseEntity<List<GetDepartmentInfoDTO>> getGuardConfigDepartments(@Header("Ovo-Authorization") String ovo, String depName, Integer groupId);

    /**
     * updateBusinessCategory 更新门店业务分类
     * @param depId Integer
     * @param businessCategoryId Integer
     * @param businessCategoryName String
     * @return HttpResponseEntity<String>
     */
    @Get(value = "/teldatro-organize/feign/department/updateBusinessCategory?depId={0}&businessCategoryId={1}&businessCategoryName={2}")
    HttpResponseEntity<String> updateBusinessCategory(Integer depId, Integer businessCategoryId, String businessCategoryName);

    /**
     * getUserById 根据id获取用户信息
     * @param userId Integer
     * @return HttpResponseEntity<UsersPojo>
     */
    @Post(value = "/teldatro-organize/feign/user/getUserById?userId={0}")
    HttpResponseEntity<UsersPojo> getUserById(Integer userId);

    /**
     * listBizDepartment
     * @param authorization String
     * @param departmentPageListMo DepartmentPageListMo
     * @return HttpResponseEntity<PageVo<DepartmentBizPojo>>
     */
    @Post(value = "/teldatro-organize/feign/userDepartment/listBizDepartment")
    HttpResponseEntity<PageVo<DepartmentBizPojo>> listBizDepartment(@Header("Ovo-Authorization") String authorization, @JSONBody DepartmentPageListMo departmentPageListMo);

}
