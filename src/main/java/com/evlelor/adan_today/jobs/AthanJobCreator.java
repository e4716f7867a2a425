/*
 * Maps a job tag to a job: only AthanJob.TAG yields a new AthanJob, and any other tag gives null.
 */
package com.evlelor.adan_today.jobs;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class AthanJobCreator implements JobCreator {

    @Override
    public Job create(@NonNull String tag) {
        return AthanJob.TAG.equals(tag) ? new AthanJob() : null;
    }
}
