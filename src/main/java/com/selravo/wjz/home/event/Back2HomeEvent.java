/*
 * Empty marker event whose Builder wraps a fresh instance in an EventPoster for posting.
 */
package com.selravo.wjz.home.event;

import com.lanrovan.wjz.event.EventPoster;

public class Back2HomeEvent {

   public static class Builder{

       public EventPoster buildEvent(){
           Back2HomeEvent event = new Back2HomeEvent();
           return new EventPoster<>(event);
       }
   }
}
