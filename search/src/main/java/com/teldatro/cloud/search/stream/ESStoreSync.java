/*
 * Persists and reloads top-N records in Elasticsearch through DeviceLogTopNRepository. As the
 * @Primary implementation, it is chosen over other candidates when a GlobalStreamStateStoreSync is
 * injected.
 */
package com.teldatro.cloud.search.stream;

import com.teldatro.cloud.search.model.DeviceLogTopN;
import com.teldatro.cloud.search.repo.DeviceLogTopNRepository;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

@Primary
@Component
public class ESStoreSync implements GlobalStreamStateStoreSync {

    @Autowired
    private DeviceLogTopNRepository deviceLogTopNRepository;

    @Override
    public void fsync(List<DeviceLogTopN> deviceLogTopList) {
        this.deviceLogTopNRepository.saveAll(deviceLogTopList);
    }


    @Override
    public List<DeviceLogTopN> read() {
        // Copies the repository's iterable into a list; an empty index gives an empty list.
        Iterable<DeviceLogTopN> all = this.deviceLogTopNRepository.findAll();
        List<DeviceLogTopN> list = new ArrayList<>();
        for (DeviceLogTopN deviceLogTopN : all) {
            list.add(deviceLogTopN);
        }
        return list;
    }

    @Override
    public DeviceLogTopN read(Integer userId) {
        // Lookup by user id always throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }


}
