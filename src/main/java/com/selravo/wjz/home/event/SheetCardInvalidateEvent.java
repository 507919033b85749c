/*
 * Event carrying an integer type and an optional payload, assembled through its nested Builder and
 * returned wrapped in an EventPoster.
 */
package com.selravo.wjz.home.event;

import com.lanrovan.wjz.event.EventPoster;

public class SheetCardInvalidateEvent<DATA> {

    private int event_type;

    private DATA data;

    public int getEvent_type() {
        return event_type;
    }

    public DATA getData() {
        return data;
    }

    public static class Builder<DATA>{

        private int event_type;

        private DATA data;

        public Builder setEventType(int eventType){
            this.event_type = eventType;
            return this;
        }

        public Builder setData(DATA data){
            this.data = data;
            return  this;
        }

        /**
         * Copies the builder's values into a new event, so an unset type stays 0 and unset data
         * stays null. The event's private fields are written only here.
         */
        public EventPoster buildEvent(){
            SheetCardInvalidateEvent<DATA> event = new SheetCardInvalidateEvent<>();
            event.event_type = this.event_type;
            event.data = this.data;
            return new EventPoster<>(event);
        }
    }
}
