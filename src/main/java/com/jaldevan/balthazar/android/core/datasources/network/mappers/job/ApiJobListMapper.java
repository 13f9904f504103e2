package com.jaldevan.balthazar.android.core.datasources.network.mappers.job;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiJob;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.job.Job;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the whole job list; jobs that cannot be mapped are left out and a null list gives an empty
 * one.
 */
public class ApiJobListMapper implements Mapper<List<ApiJob>, List<Job>> {

    @Override
    public List<Job> map(List<ApiJob> apiJobs) {
        List<Job> jobs = new ListMapper<>(new ApiJobMapper()).map(apiJobs);
        return jobs == null ? new ArrayList<Job>() : jobs;
    }
}
