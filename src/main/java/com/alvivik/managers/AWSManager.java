package com.alvivik.managers;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.File;

public class AWSManager {

    //Upload File to AWS S3 Bucket
    public void uploadFileWithURL (Context context, String mediaKey, File mediaFile, TransferListener transferListener) {

        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context.getApplicationContext(),
                "COGNITO_IDENTITY_POOL_ID", // Identity pool ID
                Regions.US_EAST_1 // Region
        );

        AmazonS3Client s3 = new AmazonS3Client(credentialsProvider, Region.getRegion(Regions.US_EAST_1));

        ObjectMetadata uploadInfo = new ObjectMetadata();
        uploadInfo.setContentType("application/octet-stream");

        TransferUtility transferUtility = TransferUtility.builder()
                .s3Client(s3)
                .context(context)
                .build();

        TransferObserver observer = transferUtility.upload(
                "processing.uploads.sample.example",  //this is the bucket name on S3
                mediaKey, //this is the path and name
                mediaFile, //path to the file locally
                uploadInfo, //required meta data
                CannedAccessControlList.Private
        );

        // Attach a listener to the observer to get state update and progress notifications
        observer.setTransferListener(transferListener);
    }
}
