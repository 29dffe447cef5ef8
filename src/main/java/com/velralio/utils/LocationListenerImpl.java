/*
 * Location SDK listener bound to one BaseLocation. Each non-null fix it receives is stored in that
 * owner's location field.
 */
package com.velralio.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.velralio.interfaces.Tagged;

final class LocationListenerImpl implements BDLocationListener
{
        final BaseLocation owner;

        LocationListenerImpl(BaseLocation owner){
            this.owner = owner;
        }

        @Override
        public final void onReceiveLocation(final BDLocation location)
        {
            // A null result leaves the owner's previous fix untouched.
            if (location == null)
            {
                return;
            }
            // A non-null fix replaces owner.location with the received BDLocation object.
            owner.location = location;
            final Tagged callback = owner.callback;
        }

    }
