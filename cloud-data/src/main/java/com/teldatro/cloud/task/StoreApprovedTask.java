/*
 * Queues ids of CloudYiBaoApplyDO records and applies each record's Yibao application status to
 * the store and its contract rows. Producers call addMessage from any thread. One worker thread
 * enters run and then loops through processYiBaoApprovedMessage and doProcess, taking one id on
 * each pass. A record in AGREEMENT_SIGNING or REVIEW_BACK sets the store's review state.
 * AGREEMENT_SIGNING also notifies MasterStrokeService and writes a contract row with yibaoSign 0.
 * A later COMPLETED record for the same merchant number finds that row and sets yibaoSign to 1.
 */
package com.teldatro.cloud.task;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.teldatro.cloud.dao.state.CloudSearchDepartmentsDao;
import com.teldatro.cloud.dao.state.CloudStoreContractDao;
import com.teldatro.cloud.dao.state.CloudYiBaoApplyDao;
import com.teldatro.cloud.entity.CloudSearchDepartmentsDO;
import com.teldatro.cloud.entity.CloudStoreContractDO;
import com.teldatro.cloud.entity.CloudYiBaoApplyDO;
import com.teldatro.cloud.enums.CategoryEnum;
import com.teldatro.cloud.enums.StoreReviewStateEnum;
import com.teldatro.cloud.mater.MasterStrokeService;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 处理易宝审核结果消息
 */
@Component
public class StoreApprovedTask implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(StoreApprovedTask.class);

    /**
     * Holds pending apply-record ids; the lock-free queue lets addMessage callers and the worker
     * thread use it at the same time without extra locking.
     */
    private ConcurrentLinkedQueue<Integer> queue = new ConcurrentLinkedQueue<>();

    /**
     * 队列大小
     */
    private static final int MAX_SIZE = 1000;

    /**
     * Guards run so the consumer loop is entered once; it is set on the first call and never
     * cleared.
     */
    private boolean running = false;

    @Autowired
    private CloudYiBaoApplyDao cloudYiBaoApplyDao;

    @Autowired
    private MasterStrokeService masterStrokeService;

    @Autowired
    private CloudSearchDepartmentsDao cloudSearchDepartmentsDao;

    @Autowired
    private CloudStoreContractDao cloudStoreContractDao;

    /**
     * 添加易宝审核结果消息
     */
    public boolean addMessage(Integer id) {
        // Counts 5-second waits. If the queue stays above MAX_SIZE, four waits (about 20 seconds)
        // pass, then the fifth check sees count 4 and rejects the id.
        int count = 0;
        // The bound is compared with >, so the queue can reach 1001 entries before callers start
        // waiting.
        while (queue.size() > MAX_SIZE) {
            if (count > 3) {
                log.error("消息队列已经满了，无法添加:{}", id);
                return false;
            }
            try {
                Thread.sleep(5000);
                count++;
            } catch (InterruptedException e) {
                // An interrupt during the wait rejects the id instead of queuing it.
                return false;
            }
        }
        // A null id is not queued but still reports true, since only a full queue or an interrupt
        // counts as failure.
        if (null != id) {
            log.info("添加审核结果消息:{}", id);
            queue.add(id);
        }
        return true;
    }

    @Override
    public void run() {
        // The first call sets the flag and never returns, because processYiBaoApprovedMessage
        // loops forever on the calling thread.
        if (!running) {
            running = true;
            log.info("门店易宝审核消息通知启动");
            processYiBaoApprovedMessage();
        }
    }

    private void processYiBaoApprovedMessage() {
        while (true) {
            // Catching each failure here keeps the loop alive; the failing id was already polled,
            // so it is logged by message and not retried.
            try {
                doProcess();
            } catch (Exception e) {
                log.error("门店易宝审核消息处理异常:{}", e.getMessage());
            }
        }
    }

    /**
     * 业务处理
     */
    public void doProcess() {
        Integer id = queue.poll();
        // With an empty queue the pass sleeps 5 seconds, so the endless loop does not spin while
        // idle; an interrupt only cuts the sleep short.
        if (id == null) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException ignored) {
            }
        } else {
            // The status is read from the stored record, not from the message, so only the id
            // needs queuing; records whose status matches none of the three branches below are
            // dropped after this lookup.
            CloudYiBaoApplyDO cloudYiBaoApplyDO = cloudYiBaoApplyDao.selectById(id);
            if (cloudYiBaoApplyDO == null) {
                log.error("易宝审核结果消息处理发现不存在:{}", id);
                return;
            }
            // 等待签约/审核驳回 协议签约中的状态才是审核通过
            if ("AGREEMENT_SIGNING".equals(cloudYiBaoApplyDO.getApplicationStatus()) || "REVIEW_BACK".equals(cloudYiBaoApplyDO.getApplicationStatus())) {
                // The record's storeId is the key of the department row whose review state is
                // written.
                CloudSearchDepartmentsDO cloudSearchDepartments = cloudSearchDepartmentsDao.selectById(cloudYiBaoApplyDO.getStoreId());
                // 驳回，易宝打回
                Integer applicationStatus;
                if ("REVIEW_BACK".equals(cloudYiBaoApplyDO.getApplicationStatus())) {
                    log.info("易宝审核被驳回:{}", id);
                    applicationStatus = StoreReviewStateEnum.YIBAO_REJECTED.getCode();
                } else {
                    log.info("易宝审核通过:{}", id);
                    applicationStatus = StoreReviewStateEnum.YIBAO_APPROVED.getCode();
                }
                // Both outcomes write the store's state first; only the approval path goes on to
                // notify and create a contract.
                cloudSearchDepartmentsDao.updateDepartmentStatus(cloudSearchDepartments.getId(), applicationStatus);
                // 审核通过，通知主线，生成签约记录
                if (applicationStatus.equals(StoreReviewStateEnum.YIBAO_APPROVED.getCode())) {
                    // The store's business category code and its CategoryEnum name are passed
                    // together.
                    log.info("易宝审核通过:{},通知主线，生成签约记录", cloudYiBaoApplyDO.getMerchantNo());
                    masterStrokeService.updateBusinessCategory(cloudSearchDepartments.getId(), cloudSearchDepartments.getBusinessCategory(), CategoryEnum.getCategoryName(cloudSearchDepartments.getBusinessCategory()));
                    // Without a merchant number no contract row is written, so a later COMPLETED
                    // message for this merchant finds none to mark.
                    if (StringUtils.isNotEmpty(cloudYiBaoApplyDO.getMerchantNo())) {
                        // The delete runs before the insert. The new row has rowStatus 1 and
                        // yibaoSign 0, which the COMPLETED branch later matches by merchant number
                        // and changes to 1.
                        cloudStoreContractDao.deleteContractByDeptId(cloudYiBaoApplyDO.getMerchantNo());
                        CloudStoreContractDO cloudStoreContract = new CloudStoreContractDO();
                        cloudStoreContract.setStoreId(cloudYiBaoApplyDO.getStoreId());
                        cloudStoreContract.setMerchantNo(cloudYiBaoApplyDO.getMerchantNo());
                        cloudStoreContract.setYibaoSign(0);
                        cloudStoreContract.setAgreementSignUrl(cloudYiBaoApplyDO.getAgreementSignUrl());
                        cloudStoreContract.setRowStatus(1);
                        cloudStoreContractDao.insert(cloudStoreContract);
                    }
                }
            } else if ("COMPLETED".equals(cloudYiBaoApplyDO.getApplicationStatus())) {
                // 易宝签约完成，更新签约记录
                CloudStoreContractDO cloudStoreContract = cloudStoreContractDao.selectOne(new LambdaQueryWrapper<CloudStoreContractDO>()
                        .eq(CloudStoreContractDO::getRowStatus, 1)
                        .eq(CloudStoreContractDO::getMerchantNo, cloudYiBaoApplyDO.getMerchantNo())
                );
                // When no active row exists for the merchant number, the signing result is only
                // logged.
                if (cloudStoreContract != null) {
                    cloudStoreContract.setYibaoSign(1);
                    cloudStoreContractDao.updateById(cloudStoreContract);
                    log.info("易宝签约完成:{}", cloudStoreContract);
                } else {
                    log.error("易宝签约完成，未找到签约记录:{}", id);
                }
            }

        }
    }

}
