package com.evlelor.adan_today.jobs;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

// PLACEHOLDER: replaced by its issue's work.
public class AthanJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        return null;
    }
}
