/*
 * Spring service that turns OCR output for credential images into one CredentialResultVO, lists
 * store categories from enums, imports head-office bank rows from an uploaded spreadsheet and
 * searches banks by name. recognizeCredentials validates the query, calls the OCR service, merges
 * every returned item into a single result, and sends any recognized address through
 * addressResolution. addressResolution splits a Chinese address at province, city and district
 * marker characters and matches each part against the provinces, cities and areas tables. The
 * category and bank methods stand alone and share no state beyond the injected beans.
 */
package com.teldatro.cloud.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.teldatro.cloud.DTO.AreaCityDTO;
import com.teldatro.cloud.VO.CloudBankVO;
import com.teldatro.cloud.VO.CloudStoreCategoryVO;
import com.teldatro.cloud.VO.CloudStoreNewCategoryVO;
import com.teldatro.cloud.VO.CredentialResultVO;
import com.teldatro.cloud.VO.OcrCredentialResultVO;
import com.teldatro.cloud.common.TimeService;
import com.teldatro.cloud.dao.state.AreasDao;
import com.teldatro.cloud.dao.state.CitiesDao;
import com.teldatro.cloud.dao.state.HeadOfficeBankDao;
import com.teldatro.cloud.dao.state.ProvincesDao;
import com.teldatro.cloud.entity.AreasDO;
import com.teldatro.cloud.entity.CitiesDO;
import com.teldatro.cloud.entity.HeadOfficeBankDO;
import com.teldatro.cloud.entity.HttpResponseEntity;
import com.teldatro.cloud.entity.ProvincesDO;
import com.teldatro.cloud.enums.CategoryEnum;
import com.teldatro.cloud.enums.CloudStoreCategoryEnum;
import com.teldatro.cloud.enums.CredentialsEnum;
import com.teldatro.cloud.excel.EasyExcelUtils;
import com.teldatro.cloud.excel.model.HeadOfficeBank;
import com.teldatro.cloud.exception.CloudWatchException;
import com.teldatro.cloud.mater.MasterStrokeService;
import com.teldatro.cloud.ocr.CloudOcrService;
import com.teldatro.cloud.query.OcrCredentialsQuery;
import com.teldatro.cloud.service.CloudCommonService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class CloudCommonServiceImpl implements CloudCommonService {

    private static final Logger log = LoggerFactory.getLogger(CloudCommonServiceImpl.class);

    @Autowired
    private CloudOcrService cloudOcrService;

    @Autowired
    private MasterStrokeService masterStrokeService;

    @Autowired
    private ProvincesDao provincesDao;

    @Autowired
    private CitiesDao citiesDao;

    @Autowired
    private AreasDao areasDao;

    @Autowired
    private HeadOfficeBankDao headOfficeBankDao;

    /**
     * Returns one merged CredentialResultVO for all OCR items. Fields set by a later item
     * overwrite those from an earlier one, so the last item that carries a value wins.
     */
    @Override
    public CredentialResultVO recognizeCredentials(OcrCredentialsQuery query) {
        // Rejects a null or empty URL list or a missing type before any OCR call is made, and also
        // rejects types that CredentialsEnum does not contain.
        if (query.getFileUrls() == null || query.getFileUrls().isEmpty() || query.getType() == null) {
            throw new CloudWatchException("指定识别的图片和类型");
        }
        if (!CredentialsEnum.contain(query.getType())) {
            throw new CloudWatchException("指定正确的识别类型");
        }
        // Allows at most two images, the front and back of a single person's document.
        if (query.getFileUrls().size() > 2) {
            throw new CloudWatchException("身份证件传正反面即可，一次一人");
        }
        HttpResponseEntity<List<OcrCredentialResultVO>> responseEntity = cloudOcrService.getOcrCredentials(query);
        // An OCR error is logged with the full response and turned into a CloudWatchException, so
        // the loop below runs only on a successful response.
        if (responseEntity.getIsError()) {
            log.error("OCR识别错误：{}", responseEntity.toString());
            throw new CloudWatchException("OCR识别错误");
        }
        List<OcrCredentialResultVO> ocrCredentialResultList = responseEntity.getData();
        CredentialResultVO result = new CredentialResultVO();
        for (OcrCredentialResultVO ocrResult : ocrCredentialResultList) {
            result.fromOcrCredentialResultVO(ocrResult);
            // For the LICENSE type, the establish date and validity period fill the validity start
            // and end fields as given, with no reformatting.
            if (query.getType().equals(CredentialsEnum.LICENSE.getType())){
                result.setValidStartDate(ocrResult.getEstablishDate());
                result.setValidEndDate(ocrResult.getValidPeriod());
            }
            // The OCR item type "face" marks the front side. It sets the ID_CARD name and the
            // birth date after TimeService normalization.
            if ("face".equals(ocrResult.getType())) {
                result.setType(CredentialsEnum.ID_CARD.getName());
                String birthDate = TimeService.normalizeDate(ocrResult.getBirthDate());
                result.setBirthDate(birthDate);
            }
            if("back".equals(ocrResult.getType())){
                result.setType(CredentialsEnum.ID_CARD.getName());
                result.setIssueAuthority(ocrResult.getIssueAuthority());
                if (StringUtils.isNotEmpty(ocrResult.getValidPeriod())) {
                    // The back side gives the validity period as two dotted dates joined by a
                    // dash. For example, "YYYY.MM.DD-YYYY.MM.DD" gives a start of "YYYY-MM-DD" and
                    // an end in the same form. With no dash only the start is set.
                    String[] validPeriod = ocrResult.getValidPeriod().split("-");
                    if (validPeriod.length > 0) {
                        String start = validPeriod[0];
                        result.setValidStartDate(start.replace(".", "-"));
                    }
                    if (validPeriod.length > 1) {
                        String end = validPeriod[1];
                        result.setValidEndDate(end.replace(".", "-"));
                    }
                }
            }
            // Runs only when OCR returned an address. The district, city and province ids come
            // from addressResolution, which may leave any of them null.
            if (StringUtils.isNotEmpty(ocrResult.getAddress())) {
                String address = ocrResult.getAddress();
                AreaCityDTO areaCity = addressResolution(address);
                result.setDistrict(areaCity.getAreaId());
                result.setCity(areaCity.getCityId());
                result.setProvince(areaCity.getProvinceId());
                if ((StringUtils.isEmpty(areaCity.getCityName()) || StringUtils.isEmpty(areaCity.getCityId())) && StringUtils.isNotEmpty(areaCity.getAreaId())) {
                    // A city id is the area id's first four characters followed by "00", so area
                    // "440305" maps to city "440300".
                    String cityId = areaCity.getAreaId().substring(0, 4) + "00";
                    CitiesDO cities = citiesDao.selectOne(new LambdaQueryWrapper<CitiesDO>()
                            .eq(CitiesDO::getCityId, cityId));
                    if (cities != null) {
                        result.setCity(cities.getCityName());
                    }
                }
                result.setDistrict(areaCity.getAreaId());
                result.setCity(areaCity.getCityId());
                result.setProvince(areaCity.getProvinceId());
                // Builds the display path province/city/district, for example "广东省/深圳市/南山区".
                result.setCityName(areaCity.getProvinceName() + "/" + areaCity.getCityName() + "/" + areaCity.getAreaName());
                // keep only the part of the address after the district name
                if (StringUtils.isNotEmpty(areaCity.getAreaName())) {
                    // The district name was cut from this same address, so indexOf finds it. For
                    // "广东省深圳市南山区科技园" the stored address becomes "科技园".
                    int index = address.indexOf(areaCity.getAreaName());
                    address = address.substring(index + areaCity.getAreaName().length());
                }
                result.setAddress(address);
            }
        }
        return result;
    }

    /**
     * Builds one VO per CategoryEnum constant, in declaration order, with no database access.
     */
    @Override
    public List<CloudStoreCategoryVO> getCategoryList() {
        List<CloudStoreCategoryVO> result = new ArrayList<>();
        for (CategoryEnum category : CategoryEnum.values()) {
            CloudStoreCategoryVO vo = new CloudStoreCategoryVO();
            vo.setName(category.getName());
            vo.setCode(category.getCode());
            result.add(vo);
        }
        return result;
    }

    /**
     * Any exception from the spreadsheet import is caught and logged by message only. The caller
     * gets the failure text instead of an exception, and "成功" on success.
     */
    @Override
    public String importHeadOfficeBank(MultipartFile file) {
        try {
            EasyExcelUtils.doImportProcess(file, 0, null, HeadOfficeBank.class, new HashMap<>());
        } catch (Exception e) {
            log.error("导入失败：{}", e.getMessage());
            return "导入失败";
        }
        return "成功";
    }

    /**
     * Fetches bank rows matching name and sign from the DAO, which is passed 10. Each row becomes
     * a BankVO holding the bank name and bank number.
     */
    @Override
    public CloudBankVO getBankList(String name, Integer sign) {
        CloudBankVO result = new CloudBankVO();
        List<HeadOfficeBankDO> headOfficeBankList = headOfficeBankDao.selectBankByNameSign(name, sign, 10);
        if (headOfficeBankList != null && !headOfficeBankList.isEmpty()) {
            int num = 0;
            for (HeadOfficeBankDO headOfficeBank : headOfficeBankList) {
                CloudBankVO.BankVO bankVO = new CloudBankVO.BankVO();
                bankVO.setName(headOfficeBank.getBankName());
                bankVO.setCode(headOfficeBank.getBankNo());
                result.getData().add(bankVO);
                // sign ends up as the largest id among the returned rows. Because num starts at 0,
                // ids at or below 0 never raise it. When no rows come back, sign is left as
                // CloudBankVO initialised it.
                if (headOfficeBank.getId() > num) {
                    num = headOfficeBank.getId();
                }
            }
            result.setSign(num);
        }
        return result;
    }

    /**
     * Groups CloudStoreCategoryEnum constants into a two-level tree keyed by the parent MCC. Each
     * parent node is created the first time its MCC appears, with pid -1 and the first-level name.
     */
    @Override
    public List<CloudStoreNewCategoryVO> getNewCategoryList() {
        Map<Integer, CloudStoreNewCategoryVO> map = new HashMap<>();
        for (CloudStoreCategoryEnum category : CloudStoreCategoryEnum.values()) {
            CloudStoreNewCategoryVO parent = map.get(category.getMccParent());
            if (parent == null) {
                parent = new CloudStoreNewCategoryVO();
                parent.setPid(-1);
                parent.setChildren(new ArrayList<>());
                parent.setId(category.getMccParent());
                parent.setText(category.getFirstName());
                map.put(category.getMccParent(), parent);
            }
            // Each constant adds one child under its parent, carrying the parent MCC as pid and
            // its own MCC and second-level name. Children keep enum declaration order.
            CloudStoreNewCategoryVO child = new CloudStoreNewCategoryVO();
            child.setPid(category.getMccParent());
            child.setId(category.getMcc());
            child.setText(category.getSecondName());
            parent.getChildren().add(child);
        }
        // Parents come out in HashMap iteration order, which is not the enum order.
        return new ArrayList<>(map.values());
    }

    /**
     * Splits an address at marker characters into province, city and district parts and looks up
     * their ids. A part is named even when no table row matches, but an id is set only when
     * exactly one row remains. An empty address returns an empty DTO.
     */
    private AreaCityDTO addressResolution(String address) {
        AreaCityDTO result = new AreaCityDTO();
        if (StringUtils.isEmpty(address)) {
            return result;
        }
        // regions holds the exclusive end offsets of the province, city and district parts. 0
        // means not found, which is unambiguous because a found part ends at offset 1 or later.
        int[] regions = new int[3];
        int index = -1;
        // Markers are tried in order 省, 自治区, 行政区, and only the first that appears is used. In
        // "广东省深圳市南山区", 省 is at 2, so regions[0] is 3 and the province is "广东省".
        if ((index = address.indexOf("省")) != -1) {
            regions[0] = index + 1;
        } else if ((index = address.indexOf("自治区")) != -1) {
            regions[0] = index + 3;
        } else if ((index = address.indexOf("行政区")) != -1) {
            regions[0] = index + 3;
        }
        if (regions[0] != 0) {
            String province = address.substring(0, regions[0]);
            // The province name is kept as cut from the address even without a row. A matching row
            // supplies the stored name and the province id.
            ProvincesDO provincesDO = provincesDao.selectOne(new LambdaQueryWrapper<ProvincesDO>().eq(ProvincesDO::getProvince, province));
            result.setProvinceName(province);
            if (provincesDO != null) {
                result.setProvinceName(provincesDO.getProvince());
                result.setProvinceId(provincesDO.getProvinceId());
            }
        }


        // The city marker is searched after the province, so a marker inside the province name
        // (such as 区 in 自治区) is not taken. In the example, 市 is at 5, so regions[1] is 6 and the
        // city is "深圳市".
        if ((index = address.indexOf("市", regions[0])) != -1) {
            regions[1] = index + 1;
        } else if ((index = address.indexOf("自治州", regions[0])) != -1) {
            regions[1] = index + 3;
        } else if ((index = address.indexOf("行政单位", regions[0])) != -1) {
            regions[1] = index + 4;
        } else if ((index = address.indexOf("盟", regions[0])) != -1) {
            regions[1] = index + 1;
        } else if ((index = address.indexOf("市辖区", regions[0])) != -1) {
            regions[1] = index + 3;
        }
        if (regions[1] != 0) {
            String city = address.substring(regions[0], regions[1]);
            result.setCityName(city);
            // Several cities can share a name. When the province id is known, the list is narrowed
            // to that province, and a city id is set only if exactly one match is left.
            List<CitiesDO> citiesList = citiesDao.selectList(new LambdaQueryWrapper<CitiesDO>().eq(CitiesDO::getCityName, city));
            if (citiesList.size() > 1 && StringUtils.isNotEmpty(result.getProvinceId())) {
                citiesList = citiesList.stream().filter(citiesDO -> citiesDO.getProvinceId().equals(result.getProvinceId())).collect(Collectors.toList());
            }
            if (citiesList.size() == 1) {
                result.setCityId(citiesList.get(0).getCityId());
            }
        }

        // In the example, no 县 is present and 区 is at 8, so regions[2] is 9. The district is
        // searched and starts after the city, or after the province when no city was found, giving
        // "南山区".
        int from = Math.max(regions[0], regions[1]);
        if ((index = address.indexOf("县", from)) != -1) {
            regions[2] = index + 1;
        } else if ((index = address.indexOf("区", from)) != -1) {
            regions[2] = index + 1;
        } else if ((index = address.indexOf("旗", from)) != -1) {
            regions[2] = index + 1;
        } else if ((index = address.indexOf("海域", from)) != -1) {
            regions[2] = index + 2;
        } else if ((index = address.indexOf("岛", from)) != -1) {
            regions[2] = index + 1;
        } else if ((index = address.indexOf("自治县", from)) != -1) {
            regions[2] = index + 3;
        }
        if (regions[2] != 0) {
            String district = "";
            if (regions[1] != 0) {
                district = address.substring(regions[1], regions[2]);
            } else {
                district = address.substring(regions[0], regions[2]);
            }
            result.setAreaName(district);
            // The district name is matched by name alone first. Duplicates are narrowed by city id
            // when one is known, and otherwise by province.
            List<AreasDO> areasList = areasDao.selectList(new LambdaQueryWrapper<AreasDO>()
                    .eq(AreasDO::getAreaName, district));
            if (areasList.size() > 1) {
                if (StringUtils.isNotEmpty(result.getCityId())) {
                    areasList = areasList.stream().filter(areasDO -> areasDO.getCityId()
                            .equals(result.getCityId())).collect(Collectors.toList());
                } else if (StringUtils.isNotEmpty(result.getProvinceId())) {
                    // Without a city id, areas are kept when the first two characters of the area
                    // id equal those of the province id. For example, province "440000" keeps
                    // areas starting with "44".
                    areasList = areasList.stream().filter(areasDO -> areasDO.getAreaId().substring(0, 2)
                            .equals(result.getProvinceId().substring(0, 2))).collect(Collectors.toList());
                }
            }
            if (areasList.size() == 1) {
                result.setAreaId(areasList.get(0).getAreaId());
            }
        }
        // When the city name or id is still missing but an area id was found, the city id is taken
        // from the area id's prefix and set even if no city row exists. The name is filled only
        // from a row. Area ids are expected to have at least four characters.
        if ((StringUtils.isEmpty(result.getCityName()) || StringUtils.isEmpty(result.getCityId())) && StringUtils.isNotEmpty(result.getAreaId())) {
            String cityId = result.getAreaId().substring(0, 4) + "00";
            result.setCityId(cityId);
            CitiesDO cities = citiesDao.selectOne(new LambdaQueryWrapper<CitiesDO>()
                    .eq(CitiesDO::getCityId, cityId));
            if (cities != null) {
                result.setCityName(cities.getCityName());
            }
        }

        // The province is filled the same way, from the first two characters plus "0000". For
        // example, "440305" gives "440000". The id is set whether or not the lookup finds a row.
        if ((StringUtils.isEmpty(result.getProvinceName()) || StringUtils.isEmpty(result.getProvinceId())) && StringUtils.isNotEmpty(result.getAreaId())) {
            String provinceId = result.getAreaId().substring(0, 2) + "0000";
            result.setProvinceId(provinceId);
            ProvincesDO provinces = provincesDao.selectOne(new LambdaQueryWrapper<ProvincesDO>()
                    .eq(ProvincesDO::getProvinceId, provinceId));
            if (provinces != null) {
                result.setProvinceName(provinces.getProvince());
            }
        }
        return result;
    }

}
