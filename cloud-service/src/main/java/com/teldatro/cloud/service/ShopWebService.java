package com.teldatro.cloud.service;

import com.teldatro.cloud.BO.EditDepartmentInfoBO;
import com.teldatro.cloud.BO.EditDeviceInfoBO;
import com.teldatro.cloud.BO.OutLineDeviceBo;
import com.teldatro.cloud.VO.CloudStoreBankVO;
import com.teldatro.cloud.VO.CloudStoreCrmContractParamsVO;
import com.teldatro.cloud.VO.CloudStoreReviewStatusVO;
import com.teldatro.cloud.VO.GetDepartmentInfoVO;
import com.teldatro.cloud.VO.GetDeviceListVO;
import com.teldatro.cloud.common.Result;

import java.util.List;

/**
 * Department and sign-in device maintenance for the shop web side. Every method but
 * getCrmContractParams returns a Result wrapper. That one returns the params VO directly, so its
 * failures are not reported through Result. Edits, device offline and bank binding return a Result
 * with no payload type.
 */
public interface ShopWebService {

    /**
     * 获取部门信息接口
     * @param storeId
     * @return
     */
    Result<GetDepartmentInfoVO> getDepartmentInfo(Integer storeId);

    /**
     * 修改部门信息
     * @param editDepartmentInfoBO
     * @return
     */
    Result editDepartmentInfo(EditDepartmentInfoBO editDepartmentInfoBO);

    /**
     * 获取部门签到设备信息列表
     * @param storeId
     * @return
     */
    Result<List<GetDeviceListVO>> getDeviceList(Integer storeId);

    /**
     * 修改设备名称
     * @param editDeviceInfoBO
     * @return
     */
    Result editDeviceInfo(EditDeviceInfoBO editDeviceInfoBO);

    /**
     * 设备下线接口
     * @param outLineDeviceBo
     * @return
     */
    Result outLineDevice(OutLineDeviceBo outLineDeviceBo);

    /**
     * 绑定银行账号
     * @param cloudStoreBankVO
     * @return
     */
    Result bindBankCard(CloudStoreBankVO cloudStoreBankVO);

    /**
     * 获取审核状态
     * @param storeId
     * @return
     */
    Result<CloudStoreReviewStatusVO> getReviewStatus(Integer storeId);

    /**
     * 获取自动签合同参数
     * @param deptId
     * @return
     */
    CloudStoreCrmContractParamsVO getCrmContractParams(Integer deptId);

}
